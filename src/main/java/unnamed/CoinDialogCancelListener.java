/*
 * Clears the game's pause flag when the coin dialog is cancelled without a choice, for example by
 * the back key.
 */
package unnamed;

import android.content.DialogInterface;

class CoinDialogCancelListener implements DialogInterface.OnCancelListener {
    final CoinAmountDialog dialog;

    CoinDialogCancelListener(final CoinAmountDialog coinAmountDialog) {
        this.dialog = coinAmountDialog;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.dialog.notifier.game.paused = false;
    }
}
