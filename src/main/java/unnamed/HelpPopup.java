package unnamed;

import android.graphics.PointF;

class HelpPopup extends AboutScene {
	final MenuScene scene;

	HelpPopup(MenuScene scene, PointF position, int tag) {
		super(position, tag);
		this.scene = scene;
	}

	@Override
	public void onClosedTap() {
		// Restores the buttons removed by showHelp.
		markRemoved();
		scene.add(scene.buttonGroup);
	}
}
