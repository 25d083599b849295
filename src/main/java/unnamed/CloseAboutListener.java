package unnamed;

class CloseAboutListener implements TouchListener {

	final AboutScene owner;

	CloseAboutListener(AboutScene instance) {
		owner = instance;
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
		// open is cleared before dismiss so the later finish callback takes the closed branch.
		this.owner.open = false;
		this.owner.dismiss();
	}

	@Override
	public void onPress(TouchSprite e) {

	}

}
