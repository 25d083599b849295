/*
 * Pools ChargeTower nodes for the scene. The onRecycled hook casts each released node to
 * ChargeTower and removes it from game.towers.
 */
package unnamed;

/**
 * 回收ChargeTower时，将其从towers中移除
 * @see unnamed.ChargeTower
 */
class ChargeTowerPool extends NodePool {
final GameScene game;

ChargeTowerPool(GameScene game, Class<?> classType, int size) {
	super(classType, size);
	this.game = game;
}

public void removeItem(ChargeTower toRemove) {
	game.towers.remove(toRemove);
}

@Override
public void onRecycled(PooledNode releasedNode) {
	removeItem((ChargeTower) releasedNode);
}
}
