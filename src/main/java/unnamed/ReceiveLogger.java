/*
 * Callback that prints each received-currency report to standard output, one field per line:
 * currency name, amount received, total amount and server order id.
 */
package unnamed;

import com.datouniao.AdPublisher.ReceiveNotifier;
import com.valritia.tool.KxyActivity;

public class ReceiveLogger implements ReceiveNotifier {
	
	final KxyActivity activity;
	
	public ReceiveLogger(KxyActivity activity) {
		this.activity = activity;
	}
	
	public void GetReceiveResponse(String currencyName,
			float receiveAmount, float totalAmount, String serverOrderId) {
		System.out.println((new StringBuilder("currencyName=")).append(currencyName).toString());
        System.out.println((new StringBuilder("receiveAmount=")).append(receiveAmount).toString());
        System.out.println((new StringBuilder("totalAmount=")).append(totalAmount).toString());
        System.out.println((new StringBuilder("serverOrderID=")).append(serverOrderId).toString()); 
	}

}
