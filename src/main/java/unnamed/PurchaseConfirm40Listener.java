/*
 * Positive-button handler for the 40-coin dialog: it asks adConnect to spend 40, with a
 * Spend40Notifier for the reply. It then clears paused at once, so play resumes before the reply
 * arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.valritia.tool.KxyActivity;

class PurchaseConfirm40Listener implements DialogInterface.OnClickListener {
	final PurchaseDialogListener owner;
	
	PurchaseConfirm40Listener(PurchaseDialogListener owner) {
		this.owner = owner;
	}

	/**
	 * The spend runs asynchronously, and the reward comes only when Spend40Notifier gets a success
	 * response.
	 */
	public void onClick(DialogInterface dialog, int which) {		
		KxyActivity.adConnect.SpendAmount(40, new Spend40Notifier(this));
		owner.owner.notifier.game.paused = false;
	}
}
