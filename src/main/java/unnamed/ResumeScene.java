package unnamed;

import android.graphics.PointF;

class ResumeScene extends AboutScene {

	final MainMenuScene host;

	ResumeScene(MainMenuScene mainMenuScene, PointF anchor) {
		super(anchor);
		host = mainMenuScene;
	}

	@Override
	public void onClosedTap() {
		host.refreshButtons();
		markRemoved();
		// Cleared so the menu's code 4 handling takes the exit path again.
		host.activeDialog = null;
	}

	@Override
	public void onOpenedTap() {
		host.host.resume();
		markRemoved();
		host.activeDialog = null;
	}

}
