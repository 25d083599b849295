/*
 * Stand-in for the outside ad and coin service's callback interface (see AppConnect).
 */
package com.datouniao.AdPublisher;

public interface SpendNotifier {
	void GetSpendResponse(String currencyName, float amount);
	void GetSpendResponseFailed(String error);
}
