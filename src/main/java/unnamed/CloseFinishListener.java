package unnamed;

class CloseFinishListener implements MoveListener {

	final Popup owner;

	CloseFinishListener(Popup owner) {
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
