/*
 * Menu button listener: clicks on a TypedSprite go to MenuScene.onButtonClicked, every click plays
 * sound effect 6, and press, release and tick do nothing.
 */
package unnamed;

class ButtonListener implements TouchListener {
	final MenuScene scene;

	ButtonListener(MenuScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(TouchSprite sprite) {
		if(sprite instanceof TypedSprite)
		    scene.onButtonClicked((TypedSprite) sprite);
		GameUtil.playSoundEffect(6);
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
