package unnamed;

import android.graphics.PointF;

class BattleStartPopup extends AboutScene {
	final MenuScene scene;

	BattleStartPopup(MenuScene scene, PointF position) {
		super(position);
		this.scene = scene;
	}

	@Override
	public void onCancel() {
		// Closing clears busy and restores the buttons. Confirming instead opens a new
		// ResultScene.
		scene.busy = false;
		markRemoved();
		scene.add(scene.buttonGroup);
	}

	@Override
	public void onConfirm() {
		scene.getContext().setScene(new ResultScene(scene.getContext()));
		markRemoved();
		scene.busy = false;
	}
}
