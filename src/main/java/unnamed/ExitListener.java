/*
 * Handles touches on the level map's exit button. Only a click acts: it plays sound effect 6 and
 * switches to the menu scene.
 */
package unnamed;

class ExitListener implements TouchListener {

	final LevelScene scene;

	ExitListener(LevelScene scene) {
		this.scene = scene;
	}

	@Override
	public void onRelease(TouchSprite s) {
	}

	@Override
	public void onTick(TouchSprite s, long timeElapsed) {
	}

	@Override
	public void onClick(TouchSprite s) {
		GameUtil.playSoundEffect(6);
		scene.getContext().setScene(MenuScene.getInstance(scene.getContext()));
	}

	@Override
	public void onPress(TouchSprite s) {
	}

}
