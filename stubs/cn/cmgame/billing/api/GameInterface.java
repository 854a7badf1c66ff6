package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's game billing. Billing fails (result 2) unless a test sets paidIndex
 * to the billing index asked for (result 1).
 */
public class GameInterface {
    public static String paidIndex;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms, String billingIndex,
            String cpParam, IPayCallback callback) {
        callback.onResult(billingIndex.equals(paidIndex) ? 1 : 2, billingIndex, null);
    }
}
