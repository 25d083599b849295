/*
 * Posted when the coin-amount request fails. It shows a long toast and leaves the pause flag
 * untouched.
 */
package unnamed;

import android.widget.Toast;

import com.valritia.tool.KxyActivity;

class NetworkErrorToast implements Runnable {
    final CoinAmountNotifier notifier;

    NetworkErrorToast(final CoinAmountNotifier coinAmountNotifier) {
        this.notifier = coinAmountNotifier;
    }

    @Override
    public void run() {
        Toast.makeText(KxyActivity.activity, "\u83b7\u53d6\u91d1\u5e01\u9700\u8981\u8fde\u63a5\u7f51\u7edc!", Toast.LENGTH_LONG).show();
    }
}
