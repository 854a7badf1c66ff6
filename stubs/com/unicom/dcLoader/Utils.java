package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for China Unicom's payment loader, which also tells the SIM's carrier. Payment fails
 * (result 2) unless a test sets paidCode to the code asked for (result 1).
 */
public class Utils {
    private static final Utils instance = new Utils();
    public static String paidCode;

    public enum SimType {
        unknow, error, chinamobile, chinaunicom, chinatele
    }

    public interface UnipayPayResultListener {
        void PayResult(String orderId, int resultCode, int rebackCode, String msg);
    }

    public static Utils getInstances() {
        return instance;
    }

    public SimType getSimType(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (operator == null || operator.isEmpty()) {
            return SimType.unknow;
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return SimType.chinamobile;
            case "46001": case "46006": case "46009":
                return SimType.chinaunicom;
            case "46003": case "46005": case "46011":
                return SimType.chinatele;
            default:
                return SimType.error;
        }
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
    }

    public void initPayContext(Activity activity, UnipayPayResultListener listener) {
    }

    /**
     * Answers at once by comparing code with paidCode and passes a null order id, with no charge
     * made as the real loader does.
     */
    public void pay(Context context, String code, UnipayPayResultListener listener) {
        boolean paid = code.equals(paidCode);
        listener.PayResult(null, paid ? 1 : 2, 0, paid ? "paid" : "failed");
    }
}
