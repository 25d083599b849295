/*
 * Receives the result of a 60-coin spend. On success it calls damageAllEnemies on the scene. A
 * failed spend is ignored.
 */
package unnamed;

import com.datouniao.AdPublisher.SpendNotifier;

class Spend60Notifier implements SpendNotifier {
	final PurchaseConfirm60Listener	owner;
	
	Spend60Notifier(PurchaseConfirm60Listener owner) {
		this.owner = owner;
	}

	public void GetSpendResponse(String message, float amount) {
		owner.owner.owner.notifier.game.damageAllEnemies();
		amount = amount - 60;
	}

	public void GetSpendResponseFailed(String message) {
		
	}
}
