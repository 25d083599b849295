/*
 * On confirm, asks KxyActivity.adConnect to spend 60, and a Spend60Notifier handles the reply. The
 * game is unpaused at once, without waiting for that reply.
 */
package unnamed;

import android.content.DialogInterface;

import com.valritia.tool.KxyActivity;

class PurchaseConfirm60Listener implements DialogInterface.OnClickListener {
	final PurchaseDialogListener owner;
	
	PurchaseConfirm60Listener(PurchaseDialogListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {		
		KxyActivity.adConnect.SpendAmount(60, new Spend60Notifier(this));
		owner.owner.notifier.game.paused = false;
	}
	
}
