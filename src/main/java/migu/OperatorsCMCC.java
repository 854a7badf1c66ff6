/*
 * Wraps the China Mobile billing SDK behind IOperators: the constructor initializes the SDK with
 * the activity, and Pay starts a charge and maps its result onto the shared callback.
 */
package migu;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

public class OperatorsCMCC implements IOperators {	
	
	private Activity mActivity;

	public OperatorsCMCC(Activity act) {
		mActivity = act;
		GameInterface.initializeApp(mActivity);
	}
	
	@Override
	public void Pay(final int paycode, final ISmsPayCallback callback) {
		// The pay code is zero-padded with a "00" prefix, so paycode 5 becomes billing index
		// "005".
		GameInterface.doBilling(mActivity, true, true, "00" + paycode, null,
				new GameInterface.IPayCallback() {
					@Override
					public void onResult(int resultCode, String billingIndex,
							Object obj) {
						// Code 1 reports success, code 2 reports failure, and any other code is
						// treated as a cancel.
						switch (resultCode) {
						case 1: {
							callback.paySuccess("移动");
							break;
						}
						case 2: {
							callback.payFailed(billingIndex);
							break;
						}
						default: {
							callback.payCancel(billingIndex);
							break;
						}
						}
					}
				});
	}
}
