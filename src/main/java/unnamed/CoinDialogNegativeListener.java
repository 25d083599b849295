/*
 * Unpauses the game when the coin dialog's negative button is pressed, matching the cancel
 * listener so both exits resume play.
 */
package unnamed;

import android.content.DialogInterface;

class CoinDialogNegativeListener implements DialogInterface.OnClickListener {
    final CoinAmountDialog dialog;

    CoinDialogNegativeListener(final CoinAmountDialog coinAmountDialog) {
        this.dialog = coinAmountDialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.dialog.notifier.game.paused = false;
    }
}
