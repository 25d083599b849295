/*
 * Shows a list dialog headed by the reported coin amount and pauses the game while it is open. The
 * negative button and a cancel each clear the pause through listeners that reach the scene via
 * notifier.
 */
package unnamed;

import android.app.AlertDialog;

import com.valritia.tool.KxyActivity;

class CoinAmountDialog implements Runnable {
    final CoinAmountNotifier notifier;
    final float amount;

    CoinAmountDialog(final CoinAmountNotifier notifier, final float amount) {
        this.notifier = notifier;
        this.amount = amount;
    }

    @Override
    public void run() {
        // Set before the dialog shows, so update() only drives the pause layer until a listener
        // clears it.
        this.notifier.game.paused = true;
        // The cast truncates toward zero, so an amount of 42.9 appears as 42.
        new AlertDialog.Builder(KxyActivity.activity).setTitle("\u60a8\u7684\u91d1\u5e01\u6570\u91cf\u4e3a\uff1a" + (int)this.amount).setItems(GameScene.dialogItems, new PurchaseDialogListener(this)).setNegativeButton("\u53d6\u6d88", new CoinDialogNegativeListener(this)).setOnCancelListener(new CoinDialogCancelListener(this)).show();
    }
}
