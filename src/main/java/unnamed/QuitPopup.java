package unnamed;

import android.graphics.PointF;

class QuitPopup extends Popup {

	final PauseMenu host;

	QuitPopup(PauseMenu mainMenuScene, PointF anchor) {
		super(anchor);
		host = mainMenuScene;
	}

	@Override
	public void onCancel() {
		host.refreshButtons();
		markRemoved();
		host.activeDialog = null;
	}

	@Override
	public void onConfirm() {
		// Pauses the game and opens the (-1, 0) panel before this dialog removes itself.
		host.host.pause();
		host.host.showPanel(-1, 0);
		markRemoved();
		host.activeDialog = null;
	}

}
