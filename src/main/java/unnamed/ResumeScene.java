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
		super.dismissSelf();
		// Cleared so the menu's code 4 handling takes the exit path again.
		host.activeDialog = null;
	}

	@Override
	public void onOpenedTap() {
		host.host.resume();
		super.dismissSelf();
		host.activeDialog = null;
	}

}
