/*
 * Receives the result of a 50-coin spend. On success it adds 3000 to the scene's score. A failed
 * spend does nothing.
 */
package unnamed;

import com.datouniao.AdPublisher.SpendNotifier;

class Spend50Notifier implements SpendNotifier {
	final PurchaseConfirm50Listener owner;
	
	Spend50Notifier(PurchaseConfirm50Listener owner) {
		this.owner = owner;
	}

	public void GetSpendResponse(String message, float amount) {
		owner.owner.owner.notifier.game.addScore(3000);
		amount = amount - 50;
	}

	public void GetSpendResponseFailed(String message) {
		
	}
}
