/*
 * Pools MultiShotTower nodes. The onRecycled hook casts each released node to MultiShotTower and
 * removes it from the scene's towers collection.
 */
package unnamed;

/**
 * 回收MultiShotTower时，将其从towers中移除
 * @see unnamed.MultiShotTower
 */
class MultiShotTowerPool extends NodePool {
final GameScene game;

MultiShotTowerPool(GameScene game, Class<?> classType, int size) {
	super(classType, size);
	this.game = game;
}

public void removeItem(MultiShotTower toRemove) {
	game.towers.remove(toRemove);
}

@Override
public void onRecycled(PooledNode releasedNode) {
	removeItem((MultiShotTower) releasedNode);
}
}
