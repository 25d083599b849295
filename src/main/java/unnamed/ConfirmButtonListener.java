/*
 * Handles a Popup's confirm button: a click plays sound effect 6, sets confirmed and dismisses the
 * popup. The other touch events do nothing.
 */
package unnamed;

class ConfirmButtonListener implements TouchListener {

	final Popup owner;

	ConfirmButtonListener(Popup owner) {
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
