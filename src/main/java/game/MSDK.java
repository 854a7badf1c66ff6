/*
 * Bridges the Lua game to MSDK login, WeChat sharing and Unipay payment, all through static state
 * shared across calls. Lua passes integer function handles. The login handles are stored until
 * MsdkCallback reports a result, which flows through letUserLogin and WGLoginSuccess into
 * callBack. callBack runs a handle once on the GL thread and then releases it. A successful login
 * also runs setPayParams, which fills the static payment fields that Pay later copies into its
 * request, so Pay depends on an earlier successful login. AutoLogin, ShowDiffLogin, Pay and Share
 * post UI work to the main looper, while Lua results are always delivered through runOnGLThread.
 */
package game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MSDK {


    /**
     * Lua handle for login success. Every later letUserLogin reads it, including the ones started
     * by wake-up notifications, until AutoLogin or Login replaces it.
     */
    private static int WGLoginCallback;
    /**
     * Lua handle that LoginFaildCallback fires with an empty string.
     */
    private static int WGLoginFailedCallback;
    /**
     * Lua handle for share success, set by Share and fired by ShareCallBack.
     */
    private static int ShareCallback;

    //微信分享
    private static IWXAPI wxApi;

    //支付相关的参数
    private static String openId;
    /**
     * These payment fields, with openId above, are filled by setPayParams after a successful login
     * and copied into each Pay request. Until then they hold null.
     */
    private static String sessionId;
    private static String sessionType;
    private static String zoneId;
    private static String pf;
    private static String pfKey;
    private static String acctType;
    private static String openKey;

    private static int resId;


    /**
     * Activity used for dialogs, toasts, resources and runOnGLThread. init must run before any
     * other method, or those calls dereference null.
     */
    public static AppActivity context;

    /**
     * Creates the WeChat API object for this activity and registers the same app ID string that
     * created it.
     */
    public static void init(AppActivity app) {
        context = app;
        wxApi =
                WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Stores both login handles, then posts autoLogin to the main looper because autoLogin creates
     * a ProgressDialog.
     */
    public static void AutoLogin(int aLoginCallback,int aLoginFailedCallback){
        WGLoginCallback = aLoginCallback;
        WGLoginFailedCallback = aLoginFailedCallback;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                autoLogin();
            }
        });
    }

    /**
     * The waiting dialog stays up until OnLoginNotify calls stopWaiting, for success and for
     * failure alike.
     */
    public static void autoLogin(){
        startWaiting();
        WGPlatform.WGLoginWithLocalInfo();
    }

    /**
     * The float from Lua is truncated to int and compared with each platform's val(). A value that
     * matches neither platform starts no login, so neither stored handle ever fires. Unlike
     * AutoLogin, this runs on the calling thread.
     */
    public static void Login(float type, int aLoginCallback, int aLoginFailedCallback) {
        WGLoginCallback = aLoginCallback;
        WGLoginFailedCallback = aLoginFailedCallback;

        if ((int) type == EPlatform.ePlatform_QQ.val()) {
            WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
        } else if ((int) type == EPlatform.ePlatform_Weixin.val()) {
            WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
        }
    }

    /**
     * Posts showDiffLogin to the main looper so the dialog is built on the UI thread.
     */
    public static void ShowDiffLogin(){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showDiffLogin();
            }
        });

    }

    /**
     * Latest dialog created by startWaiting, closed by stopWaiting.
     */
    public static ProgressDialog mAutoLoginWaitingDlg;
    /**
     * Lets the user choose between the local account and the account that launched the game. The
     * local button calls WGSwitchUser(false) and the launched button calls WGSwitchUser(true); if
     * either call returns false, the user is logged out.
     */
    public static void showDiffLogin(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if(!WGPlatform.WGSwitchUser(false)){
                    letUserLogout();
                }
            }
        });

        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if(!WGPlatform.WGSwitchUser(true)){
                    letUserLogout();
                }
            }
        });

        builder.show();
    }

    /**
     * 读取登录记录，成功则回传登录信息，否则登出
     */
    public static void letUserLogin() {
        // ret is an empty holder that WGGetLoginRecord fills. Flag 0 counts as success; any other
        // value shows a toast and logs out without firing either Lua handle.
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        if (ret.flag != 0) {
            Toast.makeText(context, "用户登录出错!!!", Toast.LENGTH_LONG)
                    .show();
            letUserLogout();
        } else {
            WGLoginSuccess(ret);
        }
    }

    public static void WGLoginSuccess(LoginRet ret) {

        // Builds the JSON sent to the login handle. On JSONException the handle is neither called
        // nor released.
        JSONObject object = new JSONObject();
        try {
            object.put("platform",ret.platform);
            object.put("openid",ret.open_id);

            // Token types 1 and 3 both write openkey, so when both are present the later one in
            // the list wins. For example, type 1 "a" followed by type 3 "b" gives openkey "b".
            // Other token types are dropped.
            for (TokenRet tr : ret.token) {
                switch (tr.type) {
                    case 1:
                        object.put("openkey",tr.value);
                        break;

                    case 2:
                        object.put("paytoken",tr.value);
                        break;

                    case 3:
                        object.put("openkey",tr.value);
                        break;

                    default:
                        break;
                }
            }

            object.put("accesstoken",ret.getAccessToken());

            object.put("pf",ret.pf);
            object.put("pfkey",ret.pf_key);
            callBack(WGLoginCallback,object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 此处为MSDK登陆失败的回调
     *
     */
    public static void LoginFaildCallback(){
        // Sends an empty string, and callBack then releases the failure handle.
        callBack(WGLoginFailedCallback,"");
    }

    public static void Logout(){
        letUserLogout();
    }

    /**
     * Only asks MSDK to log out; no Lua handle is notified here.
     */
    public static void letUserLogout() {
        WGPlatform.WGLogout();
    }
    /**
     * The last token of type 2 or 3 decides openKey, sessionId and sessionType. If neither type is
     * present, those three keep their earlier values. zoneId and acctType are fixed, whatever the
     * result holds.
     */
    public static void setPayParams(LoginRet ret){

        for (TokenRet tr : ret.token) {
            switch (tr.type) {
                case 2:
                    openKey = tr.value;
                    sessionId = "openid";
                    sessionType = "kp_actoken";
                    break;

                case 3:
                    openKey = tr.value;
                    sessionId = "hy_gameid";
                    sessionType = "wc_actoken";
                    break;

                default:
                    break;
            }
        }
        openId = ret.open_id;
        zoneId = "1";
        pf = ret.pf;
        pfKey = ret.pf_key;
        acctType = "common";
    }
    /**
     * num is sent as saveValue and isCanChange is false, so the player cannot edit the amount.
     * Only resultCode 0 calls payCallback; code 5 logs out, and other codes release the handle
     * unused.
     */
    public static void Pay(String num,final int payCallback) throws Exception {
        // All the work runs later on the main looper, so failures from building the request or
        // from LaunchPay never reach this method's throws clause.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                UnipayPlugAPI unipayAPI = new UnipayPlugAPI(context);
                UnipayGameRequest unipayRequest = new UnipayGameRequest();
                unipayRequest.offerId = "YOUR_OFFER_ID";
                // These values come from setPayParams; if no login has succeeded yet they are
                // still null.
                unipayRequest.openId = openId;
                unipayRequest.openKey = openKey;
                unipayRequest.sessionId = sessionId;
                unipayRequest.sessionType = sessionType;
                unipayRequest.zoneId = zoneId;
                unipayRequest.pf = pf;
                unipayRequest.pfKey = pfKey;
                unipayRequest.acctType = acctType;
                unipayRequest.resId = resId;
                unipayRequest.isCanChange = false;
                unipayRequest.saveValue = num;
                unipayRequest.extendInfo.unit = "个";

                // As an AIDL Stub, its methods are called on a binder thread. Lua is reached only
                // through callBack or release, which move the call to the GL thread.
                unipayAPI.LaunchPay(unipayRequest, new IUnipayServiceCallBackPro.Stub() {
                    @Override
                    public void UnipayNeedLogin() throws RemoteException {
                        // 提示支付需要登录
                        Toast.makeText(context, "支付需要登录!!!", Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void UnipayCallBack(UnipayResponse response) throws RemoteException {
                        switch (response.resultCode) {
                            case 0:
                                // On success the login record is read again, so the JSON carries
                                // the current tokens along with the charge result. If that read
                                // fails, the user is logged out and payCallback does not fire.
                                LoginRet ret = new LoginRet();
                                WGPlatform.WGGetLoginRecord(ret);
                                if (ret.flag != 0) {
                                    Toast.makeText(context, "用户登录出错!!!", Toast.LENGTH_LONG)
                                            .show();
                                    letUserLogout();
                                } else {
                                    JSONObject object = new JSONObject();
                                    try{
                                        object.put("openid",ret.open_id);

                                        // Same token mapping as WGLoginSuccess: types 1 and 3
                                        // share openkey, and the last one wins.
                                        for (TokenRet tr : ret.token) {
                                            switch (tr.type) {
                                                case 1:
                                                    object.put("openkey",tr.value);
                                                    break;

                                                case 2:
                                                    object.put("paytoken",tr.value);
                                                    break;
                                                case 3:
                                                    object.put("openkey",tr.value);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        object.put("pf",ret.pf);
                                        object.put("pfkey",ret.pf_key);
                                        object.put("platform",ret.platform);

                                        // game_currency and pay_channel come from Unipay's
                                        // response, not from the num that was requested.
                                        object.put("game_currency",response.realSaveNum);
                                        object.put("pay_channel",response.payChannel);
                                        callBack(payCallback,object.toString());
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case 5:
                                MSDK.Logout();
                                release(payCallback);
                                break;
                            default:
                                release(payCallback);
                                break;
                        }

                    }
                });
            }
        });
    }
    /**
     *
     * @param imgName 传"icon"时使用drawable中的icon，否则读取assets/share_img下的图片
     * @param scene 微信分享场景
     */
    public static void Share(String type,String  scene,String imgName,final int shareCallback,String title,String msgDesc,String url) throws IOException{
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                if (!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
                    Toast.makeText(
                            context,
                            "玩家设备未安装微信客户端",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        //分享成功后的回调
        ShareCallback = shareCallback;
        // Fixed tag, extension and action strings passed through to MSDK. mediaAction is used only
        // by image shares.
        String mediaTagName = "MSG_INVITE";
        String messageExt = "message Ext";
        String mediaAction = "WECHAT_SNS_JUMP_APP";
        eWechatScene wxScene = eWechatScene.getEnum(Integer.parseInt(scene));
        InputStream is;
        // If the asset file is missing, open throws IOException out of Share before anything is
        // sent.
        if(imgName.equals("icon")){
            // This local resId hides the static field, which stays unchanged. If no drawable is
            // named icon, getIdentifier returns 0 and openRawResource then throws.
            int resId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
            is = context.getResources().openRawResource(resId);
        }else {
            is = context.getAssets().open("share_img/"+imgName);
        }

        if(type.equals("Image")){
            SharePhoto(wxScene,is,mediaTagName,messageExt,mediaAction);
        }else if(type.equals("Url")){
            ShareUrlToFriend(wxScene,is,title,msgDesc,url,mediaTagName,messageExt);
        }
        // Closed here because neither helper closes the stream it reads.
        is.close();

    }

    /**
     * Decodes the stream into a Bitmap and re-encodes it as PNG, so whatever the source format,
     * MSDK gets PNG bytes; the quality value 100 has no effect for PNG. An IOException from
     * closing the byte buffer is only logged.
     */
    private static void SharePhoto(eWechatScene scene,InputStream is,String mediaTagName,String messageExt,String mediaAction){
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap thumb = BitmapFactory.decodeStream(bis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] thumbData = baos.toByteArray();
            baos.close();
            WGPlatform.WGSendToWeixinWithPhoto(scene,
                    mediaTagName,
                    thumbData,thumbData.length,
                    messageExt,mediaAction
            );

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     分享url消息
     */
    private static void ShareUrlToFriend(eWechatScene scene,InputStream is,String title,String msgDesc,String strUrl,String mediaTagName,String messageExt){

        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap thumb = BitmapFactory.decodeStream(bis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imgData = baos.toByteArray();
            baos.close();
            WGPlatform.WGSendToWeixinWithUrl(scene,
                    title,
                    msgDesc,
                    strUrl,
                    mediaTagName,
                    imgData,imgData.length,
                    messageExt
            );

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MsdkCallback calls this after a successful WeChat share; it fires and releases the stored
     * share handle with an empty string.
     */
    public static void ShareCallBack(){
        callBack(ShareCallback,"");
    }
    /**
     * Moves to the GL thread, where cocos2d-x runs Lua, calls the handle with param and then
     * releases it. After that, the handle number no longer refers to the function.
     */
    private static void callBack(int rhand,final String param){
        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand,param);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
            }
        });
    }

    /**
     * Frees a handle that will not be called, on the GL thread like callBack, so the Lua side
     * drops the function.
     */
    private static void release(final int rhand){
        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
            }
        });
    }

    //显示自动登录提示语
    public static void startWaiting() {
        // Each call creates a new dialog and replaces the field, so stopWaiting can close only the
        // latest one.
        mAutoLoginWaitingDlg = new ProgressDialog(context);
        mAutoLoginWaitingDlg.setTitle("自动登录中...");
        mAutoLoginWaitingDlg.show();
    }

    //关闭自动登录提示语
    public static void stopWaiting() {
        // Does nothing if startWaiting never ran or the dialog is already closed.
        if (null != mAutoLoginWaitingDlg && mAutoLoginWaitingDlg.isShowing())
            mAutoLoginWaitingDlg.dismiss();
    }
}
