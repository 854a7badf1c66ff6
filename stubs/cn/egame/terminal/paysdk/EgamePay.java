package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's payment. It fails unless a test sets paidAlias to the "toolsAlias"
 * asked for.
 */
public class EgamePay {
    public static String paidAlias;

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (params.get("toolsAlias").equals(paidAlias)) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, -1);
        }
    }
}
