/*
 * Stand-in for the outside ad and coin service's callback interface (see AppConnect).
 */
package com.datouniao.AdPublisher;

public interface ReceiveNotifier {
	void GetReceiveResponse(String currencyName, float receiveAmount, float totalAmount, String serverOrderId);
}
