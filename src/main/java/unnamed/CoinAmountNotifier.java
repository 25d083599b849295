/*
 * Takes the reply to GameScene.requestCoinAmount and queues work on KxyActivity.handler: a coin
 * dialog on success, a toast on failure.
 */
package unnamed;

import com.datouniao.AdPublisher.GetAmountNotifier;
import com.valritia.tool.KxyActivity;

class CoinAmountNotifier implements GetAmountNotifier {
    final GameScene game;

    CoinAmountNotifier(final GameScene game) {
        this.game = game;
    }

    @Override
    public void GetAmountResponse(final String currencyName, final float amount) {
        // currencyName is ignored. Only the amount reaches the dialog.
        KxyActivity.handler.post(new CoinAmountDialog(this, amount));
    }

    @Override
    public void GetAmountResponseFailed(final String error) {
        KxyActivity.handler.post(new NetworkErrorToast(this));
    }
}
