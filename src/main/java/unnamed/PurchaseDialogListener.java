/*
 * Handles a pick from the coin menu. Item 0 opens the offers screen, and items 1 to 3 cost 40, 50
 * and 60 coins. For a paid item it checks owner.amount. If the coins are short, it shows a toast
 * and unpauses. Otherwise it opens a confirmation dialog whose confirm, decline and cancel
 * listeners take over unpausing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valritia.tool.KxyActivity;

class PurchaseDialogListener  implements DialogInterface.OnClickListener {
	final CoinAmountDialog owner;
	
	PurchaseDialogListener(CoinAmountDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A which value outside 0 to 3 matches no case and leaves the game paused.
		switch (which) {
		case 0:
			KxyActivity.adConnect.ShowAdsOffers();
			owner.notifier.game.paused = false;
			break;			
		case 1:
			// The 40 tier tests amount < 40, so exactly 40 coins goes through, the same as the >=
			// tests in the other tiers.
			if ( owner.amount < 40)
			{
				Toast.makeText(KxyActivity.activity, "你的金币不够了！！!", Toast.LENGTH_LONG).show();
				owner.notifier.game.paused = false;
				break;
			}			
			// hintTexts is indexed with the same which value, so its order must follow the menu
			// items.
			String msg = String.format("只需支付费用40金币，即可享受%s，请您确认是否付费？", GameScene. hintTexts[which]);
			new AlertDialog.Builder(KxyActivity.activity)
			.setTitle("温馨提示")
			.setMessage(msg)
			.setPositiveButton("确定", new PurchaseConfirm40Listener(this))
			.setNegativeButton("取消", new Purchase40DeclineListener(this))
			.setOnCancelListener(new Purchase40CancelListener(this))
			.show();
			break;
		case 2:
			if (owner.amount >= 50)
			{
				String msg2 = String.format("只需支付费用50金币，即可享受%s，请您确认是否付费？", GameScene. hintTexts[which]);
				new AlertDialog.Builder(KxyActivity.activity)
				.setTitle("温馨提示")
				.setMessage(msg2)
				.setPositiveButton("确定", new PurchaseConfirm50Listener(this))
				.setNegativeButton("取消", new Purchase50DeclineListener(this))
				.setOnCancelListener(new Purchase50CancelListener(this))
				.show();
			}
			else
			{
				Toast.makeText(KxyActivity.activity, "你的金币不够了！！!", Toast.LENGTH_LONG).show();
				owner.notifier.game.paused = false;
			}						
			break;
		case 3:
			if (owner.amount >= 60)
			{
				String msg3 = String.format("只需支付费用60金币，即可享受%s，请您确认是否付费？", GameScene. hintTexts[which]);
				new AlertDialog.Builder(KxyActivity.activity)
				.setTitle("温馨提示")
				.setMessage(msg3)
				.setPositiveButton("确定", new PurchaseConfirm60Listener(this))
				.setNegativeButton("取消", new Purchase60DeclineListener(this))
				.setOnCancelListener(new Purchase60CancelListener(this))
				.show();
			}
			else
			{
				Toast.makeText(KxyActivity.activity, "你的金币不够了！！!", Toast.LENGTH_LONG).show();
				owner.notifier.game.paused = false;
			}						
			break;
		}		
	}
}
