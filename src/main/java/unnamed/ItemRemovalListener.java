package unnamed;

class ItemRemovalListener implements MarbleListener {
	final GameScene game;
	
	ItemRemovalListener(GameScene game) {
		this.game = game;
	}

	/**
	 * Event 1 removes the bullet and bursts particles in its colour. Event 2 only removes it.
	 */
	public void onMarbleEvent(PathMarble thisMarble, int event) {
		switch (event) {
		case 1:
			game.bullets.remove(thisMarble);
			game.spawnParticles(thisMarble.position.x, thisMarble.position.y, thisMarble.getColorId());
			break;
		case 2:
			game.bullets.remove(thisMarble);
			break;
		}
	}
}
