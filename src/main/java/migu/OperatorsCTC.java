/*
 * Wraps the China Telecom EgamePay SDK behind IOperators, initializing it in the constructor and
 * sending each charge with an SMS-priority parameter map. The SDK's listener is translated onto
 * the shared ISmsPayCallback.
 */
package migu;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class OperatorsCTC implements IOperators {

	private Activity mActivity;
	
	public OperatorsCTC(Activity act) {
		mActivity = act;
		EgamePay.init(mActivity);
	}

	@Override
	public void Pay(final int paycode, final ISmsPayCallback callback) {
		HashMap<String, String> payParams = new HashMap<String, String>();
		// The alias is "TOOL" plus the numeric code, so paycode 3 becomes "TOOL3".
		payParams.put("toolsAlias", "TOOL" + paycode); // 计费代码别名设置
		payParams.put("priority", "sms");
		
		EgamePay.pay(mActivity, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) { 
				callback.paySuccess("电信");
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				callback.payFailed("2");
			}

			@Override
			public void payCancel(Map<String, String> params) {
				callback.payCancel("3");
			}
		});
	}
}
