/*
 * On confirm, asks KxyActivity.adConnect to spend 50, and a Spend50Notifier handles the reply. The
 * game is unpaused at once, without waiting for that reply.
 */
package unnamed;

import android.content.DialogInterface;

import com.valritia.tool.KxyActivity;

class PurchaseConfirm50Listener  implements DialogInterface.OnClickListener {
	final PurchaseDialogListener owner;
	
	PurchaseConfirm50Listener(PurchaseDialogListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {		
		KxyActivity.adConnect.SpendAmount(50, new Spend50Notifier(this));
		owner.owner.notifier.game.paused = false;
	}
}
