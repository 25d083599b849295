package unnamed;

import android.graphics.PointF;

class HelpPopup extends Popup {
	final MenuScene scene;

	HelpPopup(MenuScene scene, PointF position, int mode) {
		super(position, mode);
		this.scene = scene;
	}

	@Override
	public void onCancel() {
		// Clears busy and restores the buttons removed by showHelp.
		scene.busy = false;
		markRemoved();
		scene.add(scene.buttonGroup);
	}
}
