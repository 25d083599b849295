/*
 * Touch bridge from a button sprite to GameScene.pause, holding the game it acts on.
 */
package unnamed;

class PauseButtonListener implements TouchListener {
	final GameScene game;
	
	PauseButtonListener(GameScene game) {
		this.game = game;
	}
	public void onTick(TouchSprite touched, long elapsed) {

	}

	public void onPress(TouchSprite touched) {

	}

	public void onRelease(TouchSprite touched) {

	}

	/**
	 * Only a click acts: it plays sound 6 and pauses. Press, release and tick do nothing.
	 */
	public void onClick(TouchSprite touched) {
		// Sound 6 is the same click sound PauseMenu plays.
		GameUtil.playSoundEffect(6);
		game.pause();
	}
}
