/*
 * PauseMenu's quit dialog. Both outcomes remove it and clear host.activeDialog, so key 4 again
 * fades the menu; cancelling also resets the menu's buttons for reuse.
 */
package unnamed;

import android.graphics.PointF;

class QuitPopup extends Popup {

	final PauseMenu host;

	QuitPopup(PauseMenu pauseMenu, PointF anchor) {
		super(anchor);
		host = pauseMenu;
	}

	@Override
	public void onCancel() {
		host.refreshButtons();
		markRemoved();
		host.activeDialog = null;
	}

	@Override
	public void onConfirm() {
		// Pauses the game and returns to the level map before this dialog removes itself.
		host.host.pause();
		host.host.showLevelMap(-1, 0);
		markRemoved();
		host.activeDialog = null;
	}

}
