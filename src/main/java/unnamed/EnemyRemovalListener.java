package unnamed;

class EnemyRemovalListener implements EnemyListener {
	final GameScene game;
	
	EnemyRemovalListener(GameScene game) {
		this.game = game;
	}

	/**
	 * Event 1 removes the enemy and pays out its gold. Event 2 only removes it.
	 */
	public void onMarbleEvent(Enemy enemy, int event) {
		switch (event) {
		case 1:
			game.bullets.remove(enemy);
			game.spawnParticles(enemy.position.x, enemy.position.y, enemy.getGold());
			break;
		case 2:
			game.bullets.remove(enemy);
			break;
		}
	}
}
