/*
 * Cancel handler for the 40-coin dialog; it reaches GameScene through owner.owner.notifier.game,
 * so every link in that chain must be set when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

class Purchase40CancelListener implements DialogInterface.OnCancelListener {
	final PurchaseDialogListener owner;
	
	Purchase40CancelListener(PurchaseDialogListener owner) {
		this.owner = owner;
	}

	/**
	 * Backing out of the 40-coin confirmation resumes the game with nothing spent.
	 */
	public void onCancel(DialogInterface dialog) {
		owner.owner.notifier.game.paused = false;
	}
}
