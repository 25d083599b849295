/*
 * Pools SingleShotTower nodes. The onRecycled hook casts each released node to SingleShotTower and
 * removes it from the scene's towers collection.
 */
package unnamed;

/**
 * 回收SingleShotTower时，将其从towers中移除
 * @see unnamed.SingleShotTower
 */
class SingleShotTowerPool extends NodePool {
final GameScene game;

SingleShotTowerPool(GameScene game, Class<?> classType, int size) {
	super(classType, size);
	this.game = game;
}

public void removeItem(SingleShotTower toRemove) {
	game.towers.remove(toRemove);
}

@Override
public void onRecycled(PooledNode releasedNode) {
	removeItem((SingleShotTower) releasedNode);
}
}
