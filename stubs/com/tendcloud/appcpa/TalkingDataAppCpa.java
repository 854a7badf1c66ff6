package com.tendcloud.appcpa;

import android.util.Log;

/** Stand-in for TalkingData's install tracking: each event is logged as one line. */
public class TalkingDataAppCpa {
    /**
     * Events are only logged under this tag; TalkingData's SDK sends them to its service instead.
     */
    private static final String TAG = "TalkingDataAppCpa";

    public static void onRegister(String account) {
        Log.i(TAG, "onRegister " + account);
    }

    public static void onLogin(String account) {
        Log.i(TAG, "onLogin " + account);
    }

    public static void onCreateRole(String role) {
        Log.i(TAG, "onCreateRole " + role);
    }

    public static void onPay(String account, String orderId, int amount, String currencyType, String payType) {
        Log.i(TAG, "onPay " + account + " " + orderId + " " + amount + " " + currencyType + " " + payType);
    }

    public static void onOrderPaySucc(String account, String orderId, int amount, String currencyType,
            String payType) {
        Log.i(TAG, "onOrderPaySucc " + account + " " + orderId + " " + amount + " " + currencyType + " " + payType);
    }
}
