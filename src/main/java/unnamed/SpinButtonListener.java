/*
 * Continue-button listener: any click plays sound 6 and switches the host to the shared MenuScene,
 * creating it on first use; other events do nothing.
 */
package unnamed;

class SpinButtonListener implements TouchListener {
	final SpinScene scene;

	SpinButtonListener(SpinScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(TouchSprite sprite) {
		GameUtil.playSoundEffect(6);
		scene.getContext().setScene((MenuScene.getInstance(scene.getContext())));
	}

	@Override
	public void onPress(TouchSprite sprite) {
	}

	@Override
	public void onRelease(TouchSprite sprite) {
	}

	@Override
	public void onTick(TouchSprite sprite, long timeDelta) {
	}
}
