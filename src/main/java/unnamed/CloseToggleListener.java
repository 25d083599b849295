package unnamed;

class CloseToggleListener implements MoveListener {

	final AboutScene owner;

	CloseToggleListener(AboutScene instance) {
		this.owner = instance;
	}

	@Override
	public void onFinishedOut() {

	}

	@Override
	public void onFinishedBack() {
		if (this.owner.open) {
			this.owner.onOpenedTap();
		} else {
			this.owner.onClosedTap();
		}
	}

}
