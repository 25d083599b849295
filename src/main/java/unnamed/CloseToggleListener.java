package unnamed;

class CloseToggleListener implements MoveListener {

	final AboutScene owner;

	CloseToggleListener(AboutScene owner) {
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
