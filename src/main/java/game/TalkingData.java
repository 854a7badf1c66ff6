/*
 * Thin static wrappers that pass game events to TalkingDataAppCpa unchanged, except that prices
 * become int.
 */
package game;

import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingData {

    //注册成功
    public static void onRegister(String account) {
        TalkingDataAppCpa.onRegister(account);
    }

    //登录成功
    public static void onLogin(String account) {
        TalkingDataAppCpa.onLogin(account);
    }

    //完成建立角色
    public static void onCreateRole(String role) {
        TalkingDataAppCpa.onCreateRole(role);
    }

    //请求支付
    public static void onPay(String account, String orderID, float price, String currencyType, String paymentType) {
        // The cast truncates toward zero, so a price of 6.99 is reported as 6.
        TalkingDataAppCpa.onPay(account, orderID, (int) price, currencyType, paymentType);
    }

    //完成支付
    public static void paySuccess(String account, String orderID, float price, String currencyType, String paymentType) {
        // Same truncation as in onPay.
        TalkingDataAppCpa.onOrderPaySucc(account, orderID, (int) price, currencyType, paymentType);
    }


}
