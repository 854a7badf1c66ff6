package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.msdk.consts.EPlatform;

/**
 * Stand-in for MSDK's sign-in and sharing platform. The QQ and WeChat client apps are started
 * with the request and answer through handleCallback, in the extras "platform", "flag" (0 = ok),
 * "open_id", "access_token", "pay_token", "pf", "pf_key", and "share" for a share answer. The
 * login record is kept in the app's SharedPreferences.
 */
public class WGPlatform {
    private static final String[] ACCOUNT_KEYS = {"open_id", "access_token", "pay_token", "pf", "pf_key"};
    private static final int NO_LOGIN_RECORD = -1;
    private static Activity activity;
    private static WGPlatformObserver observer;
    private static boolean loginStarted;
    private static Intent launchedAccount;

    /**
     * info is ignored here, so no app id or key is ever checked, whereas the real MSDK registers
     * the app with QQ and WeChat using them.
     */
    public static void Initialized(Activity act, MsdkBaseInfo info) {
        activity = act;
        loginStarted = false;
        launchedAccount = null;
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        try {
            activity.getPackageManager().getPackageInfo(clientOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void WGLogin(EPlatform platform) {
        if (!WGIsPlatformInstalled(platform)) {
            notifyLoginFailed(platform.val(), platform == EPlatform.ePlatform_QQ ? 1004 : 2000);
            return;
        }
        loginStarted = true;
        activity.startActivity(new Intent("login").setPackage(clientOf(platform)));
    }

    public static void WGLoginWithLocalInfo() {
        LoginRet ret = new LoginRet();
        WGGetLoginRecord(ret);
        observer.OnLoginNotify(ret);
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        SharedPreferences record = loginRecord();
        ret.flag = hasLoginRecord() ? 0 : NO_LOGIN_RECORD;
        ret.platform = record.getInt("platform", EPlatform.ePlatform_None.val());
        ret.open_id = record.getString("open_id", null);
        ret.pf = record.getString("pf", null);
        ret.pf_key = record.getString("pf_key", null);
        if (record.contains("access_token")) {
            int type = ret.platform == EPlatform.ePlatform_QQ.val() ? 1 : 3;
            ret.token.add(new TokenRet(type, record.getString("access_token", null)));
        }
        if (record.contains("pay_token")) {
            ret.token.add(new TokenRet(2, record.getString("pay_token", null)));
        }
    }

    public static void WGLogout() {
        loginRecord().edit().clear().apply();
    }

    /** true takes the account the game was launched with, false keeps the local one. */
    public static boolean WGSwitchUser(boolean useLaunched) {
        Intent account = launchedAccount;
        launchedAccount = null;
        if (!useLaunched) {
            return hasLoginRecord();
        }
        if (account == null) {
            return false;
        }
        keepAccount(account);
        WGLoginWithLocalInfo();
        return true;
    }

    /**
     * mediaTagName, imgDataLen, messageExt and mediaAction are dropped here, while the real MSDK
     * passes them to WeChat with the picture.
     */
    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData,
            int imgDataLen, String messageExt, String mediaAction) {
        sendToWeixin(new Intent("share").putExtra("scene", scene.ordinal()).putExtra("img", imgData));
    }

    /**
     * mediaTagName, thumbImgDataLen and messageExt are dropped here, unlike in the real MSDK's URL
     * share.
     */
    public static void WGSendToWeixinWithUrl(eWechatScene scene, String title, String desc, String url,
            String mediaTagName, byte[] thumbImgData, int thumbImgDataLen, String messageExt) {
        sendToWeixin(new Intent("share").putExtra("scene", scene.ordinal()).putExtra("img", thumbImgData)
                .putExtra("title", title).putExtra("desc", desc).putExtra("url", url));
    }

    /** A client's answer; an intent without an answer in it is ignored. */
    public static void handleCallback(Intent answer) {
        if (answer == null || !answer.hasExtra("platform")) {
            return;
        }
        int platform = answer.getIntExtra("platform", EPlatform.ePlatform_None.val());
        int flag = answer.getIntExtra("flag", 0);
        if (answer.hasExtra("share")) {
            notifyShare(platform, flag);
        } else if (flag != 0) {
            loginStarted = false;
            notifyLoginFailed(platform, flag);
        } else if (loginStarted || !hasLoginRecord()) {
            loginStarted = false;
            keepAccount(answer);
            WGLoginWithLocalInfo();
        } else {
            WakeupRet ret = new WakeupRet();
            if (!answer.getStringExtra("open_id").equals(loginRecord().getString("open_id", null))) {
                launchedAccount = answer;
                ret.flag = 3003;
            }
            observer.OnWakeupNotify(ret);
        }
    }

    private static void sendToWeixin(Intent content) {
        if (WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
            activity.startActivity(content.setPackage(clientOf(EPlatform.ePlatform_Weixin)));
            return;
        }
        notifyShare(EPlatform.ePlatform_Weixin.val(), 2000);
    }

    private static void notifyShare(int platform, int flag) {
        ShareRet ret = new ShareRet();
        ret.platform = platform;
        ret.flag = flag;
        observer.OnShareNotify(ret);
    }

    private static void notifyLoginFailed(int platform, int flag) {
        LoginRet ret = new LoginRet();
        ret.platform = platform;
        ret.flag = flag;
        observer.OnLoginNotify(ret);
    }

    private static String clientOf(EPlatform platform) {
        return platform == EPlatform.ePlatform_QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
    }

    private static SharedPreferences loginRecord() {
        return activity.getSharedPreferences("msdk_login_record", Context.MODE_PRIVATE);
    }

    private static boolean hasLoginRecord() {
        return loginRecord().contains("open_id");
    }

    private static void keepAccount(Intent account) {
        SharedPreferences.Editor editor = loginRecord().edit().clear()
                .putInt("platform", account.getIntExtra("platform", EPlatform.ePlatform_None.val()));
        for (String key : ACCOUNT_KEYS) {
            editor.putString(key, account.getStringExtra(key));
        }
        editor.apply();
    }
}
