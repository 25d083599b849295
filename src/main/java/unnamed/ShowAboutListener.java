package unnamed;

class ShowAboutListener implements TouchListener {

	final AboutScene owner;

	ShowAboutListener(AboutScene owner) {
		this.owner = owner;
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
		// confirmed must be set before dismiss so the later finish callback takes the confirm branch.
		this.owner.confirmed = true;
		this.owner.dismiss();
	}

	@Override
	public void onPress(TouchSprite e) {

	}

}
