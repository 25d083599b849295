/*
 * Keeps GameScene.enemies in step with enemy events, and pays the enemy's gold at its position
 * when it dies.
 */
package unnamed;

class EnemyRemovalListener implements EnemyListener {
	final GameScene game;
	
	EnemyRemovalListener(GameScene game) {
		this.game = game;
	}

	/**
	 * Event 1 removes the enemy and pays out its gold. Event 2 only removes it.
	 */
	public void onEnemyEvent(Enemy enemy, int event) {
		switch (event) {
		case 1:
			game.enemies.remove(enemy);
			game.payMoney(enemy.position.x, enemy.position.y, enemy.getGold());
			break;
		case 2:
			game.enemies.remove(enemy);
			break;
		}
	}
}
