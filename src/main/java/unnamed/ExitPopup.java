/*
 * Exit confirmation popup for the menu scene. Cancelling returns to the menu, and confirming
 * switches the host to an ExitScene.
 */
package unnamed;

import android.graphics.PointF;

class ExitPopup extends Popup {
	final MenuScene scene;

	ExitPopup(MenuScene scene, PointF position) {
		super(position);
		this.scene = scene;
	}

	@Override
	public void onCancel() {
		// Closing clears busy and restores the buttons. Confirming instead opens a new
		// ExitScene.
		scene.busy = false;
		markRemoved();
		scene.add(scene.buttonGroup);
	}

	@Override
	public void onConfirm() {
		// The scene switch is requested before this popup removes itself.
		scene.getContext().setScene(new ExitScene(scene.getContext()));
		markRemoved();
		scene.busy = false;
	}
}
