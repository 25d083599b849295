/*
 * Stand-in for the outside ad and coin service's callback interface (see AppConnect).
 */
package com.datouniao.AdPublisher;

public interface GetAmountNotifier {
	void GetAmountResponse(String currencyName, float amount);
	void GetAmountResponseFailed(String error);
}
