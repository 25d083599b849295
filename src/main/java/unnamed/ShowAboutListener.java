package unnamed;

class ShowAboutListener implements TouchListener {

	final AboutScene owner;

	ShowAboutListener(AboutScene aboutScene) {
		owner = aboutScene;
	}

	@Override
	public void onRelease(TouchSprite e) {

	}

	@Override
	public void onTick(TouchSprite e, long t) {

	}

	@Override
	public void onClick(TouchSprite e) {
		GameUtil.playSoundEffect(6);
		// open must be set before dismiss so the later finish callback takes the opened branch.
		this.owner.open = true;
		this.owner.dismiss();
	}

	@Override
	public void onPress(TouchSprite e) {

	}

}
