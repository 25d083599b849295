/*
 * Handles a Popup's cancel button: a click plays sound effect 6, clears the popup's confirmed flag
 * and dismisses it. Press, release and tick do nothing.
 */
package unnamed;

class CancelButtonListener implements TouchListener {

	final Popup owner;

	CancelButtonListener(Popup owner) {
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
		// confirmed is cleared before dismiss so the later finish callback takes the cancel branch.
		this.owner.confirmed = false;
		this.owner.dismiss();
	}

	@Override
	public void onPress(TouchSprite e) {

	}

}
