/*
 * Stand-in for the outside ad and coin service, which can't be had here. It keeps a local coin
 * balance that starts at 0 (unpaid) and that only a test's own call to setAmount changes; it never
 * grants coins by itself. The offer wall is not rebuilt.
 */
package com.datouniao.AdPublisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConnect {

	private static AppConnect instance;

	private final Context context;
	private final ReceiveNotifier receiveNotifier;
	private float amount;

	private AppConnect(Context context, ReceiveNotifier receiveNotifier) {
		this.context = context;
		this.receiveNotifier = receiveNotifier;
	}

	public static AppConnect getInstance(Context context, ReceiveNotifier receiveNotifier) {
		if (instance == null || instance.context != context)
			instance = new AppConnect(context, receiveNotifier);
		return instance;
	}

	/** For tests only: sets the balance the service reports. */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	private boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void GetAmount(GetAmountNotifier notifier) {
		if (isConnected())
			notifier.GetAmountResponse("coin", amount);
		else
			notifier.GetAmountResponseFailed("no network");
	}

	public void SpendAmount(int spend, SpendNotifier notifier) {
		if (!isConnected()) {
			notifier.GetSpendResponseFailed("no network");
		} else if (spend > amount) {
			notifier.GetSpendResponseFailed("not enough coins");
		} else {
			amount -= spend;
			notifier.GetSpendResponse("coin", amount);
		}
	}

	/** The offer wall is the outside service's own page: not rebuilt, so nothing is shown. */
	public void ShowAdsOffers() {
	}
}
