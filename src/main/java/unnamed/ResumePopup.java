/*
 * Confirmation popup owned by a PauseMenu. Confirm resumes the menu's host and cancel refreshes
 * the menu's buttons; both remove the popup and clear activeDialog.
 */
package unnamed;

import android.graphics.PointF;

class ResumePopup extends Popup {

	final PauseMenu host;

	ResumePopup(PauseMenu pauseMenu, PointF anchor) {
		super(anchor);
		host = pauseMenu;
	}

	@Override
	public void onCancel() {
		host.refreshButtons();
		markRemoved();
		// Cleared so the menu's code 4 handling takes the back path again.
		host.activeDialog = null;
	}

	@Override
	public void onConfirm() {
		host.host.resume();
		markRemoved();
		host.activeDialog = null;
	}

}
