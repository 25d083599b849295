package unnamed;

class AboutToggleListener implements MoveListener {

	final AboutScene owner;

	AboutToggleListener(AboutScene instance) {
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
