/*
 * Negative-button handler for the 40-coin dialog; it clears GameScene.paused through the same
 * owner.owner.notifier.game chain and ignores which.
 */
package unnamed;

import android.content.DialogInterface;

class Purchase40DeclineListener implements DialogInterface.OnClickListener {
	final PurchaseDialogListener owner;
	
	Purchase40DeclineListener(PurchaseDialogListener owner) {
		this.owner = owner;
	}

	/**
	 * Declining the 40-coin purchase resumes the game; no coins are spent.
	 */
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.notifier.game.paused = false;
	}
}
