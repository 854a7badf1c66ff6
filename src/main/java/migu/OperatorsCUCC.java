/*
 * Wraps the China Unicom SDK behind IOperators: the constructor sets the pay context, and Pay maps
 * the integer code to a billing code and forwards the result.
 */
package migu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unicom.dcLoader.Utils;

public class OperatorsCUCC implements IOperators{

	private Activity mActivity;
	
	public OperatorsCUCC(Activity act) {
		mActivity = act;
		Utils.getInstances().initPayContext(mActivity, null);
	}
	
	@Override
	public void Pay(final int paycode, final ISmsPayCallback callback) {
		// The billing call is posted to the main looper, so it runs on the UI thread whichever
		// thread calls Pay.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String code = "00" + paycode;
				// Codes are normally "00" plus paycode (1 becomes "001"), but paycode 2 is
				// remapped to "004".
				if(paycode == 2) {
					code = "004";
				}

				Utils.getInstances().pay(mActivity, code,
						new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String orderId,
									int resultCode, int rebackCode, String msg) {
								// Result codes outside 1 to 3 produce no callback at all.
								switch (resultCode) {
								case 1: {
									callback.paySuccess("联通");
									break;
								}
								case 2: {
									callback.payFailed(msg);
									break;
								}
								case 3: {
									callback.payCancel(msg);
									break;
								}
								}
							}
						});
			}
		});
	}
}
