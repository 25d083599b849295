/*
 * Move listener that, once a popup button has moved back, calls owner.onConfirm or owner.onCancel
 * according to owner.confirmed; the move out is ignored.
 */
package unnamed;

class PopupFinishListener implements MoveListener {

	final Popup owner;

	PopupFinishListener(Popup owner) {
		this.owner = owner;
	}

	@Override
	public void onFinishedOut() {

	}

	@Override
	public void onFinishedBack() {
		if (this.owner.confirmed) {
			this.owner.onConfirm();
		} else {
			this.owner.onCancel();
		}
	}

}
