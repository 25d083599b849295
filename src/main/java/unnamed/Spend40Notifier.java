/*
 * Receives the result of a 40-coin spend. On success it adds 10 to the scene's total coins and
 * changes its current coins by 10. A failure does nothing.
 */
package unnamed;

import com.datouniao.AdPublisher.SpendNotifier;

class Spend40Notifier implements SpendNotifier {
	final PurchaseConfirm40Listener owner;
	
	Spend40Notifier(PurchaseConfirm40Listener owner) {
		this.owner = owner;
	}

	public void GetSpendResponse(String message, float amount) {
		amount = amount - 40;
		owner.owner.owner.notifier.game.addTotalCoins(10);
		owner.owner.owner.notifier.game.changeCoins(10);	
	}

	public void GetSpendResponseFailed(String message) {
		
	}
}
