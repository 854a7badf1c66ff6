/*
 * Receives MSDK platform notifications and routes them into MSDK's static methods, turning login,
 * wake-up and share results into Lua callbacks, toasts, account dialogs or logouts. The
 * constructor stores the activity and a LocalBroadcastManager in static fields, which the toasts
 * and sendResult depend on. A successful login reads the record again through letUserLogin and
 * then fills the pay parameters. A failed login always closes the waiting dialog and fires the
 * failure handle. Relation results are forwarded as a local broadcast, while location, feedback
 * and card notifications are ignored.
 */
package game;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import org.cocos2dx.lua.AppActivity;

public class MsdkCallback implements WGPlatformObserver {

    /**
     * Static, so the most recently constructed instance sets it; it stays null until the
     * constructor runs.
     */
    private static LocalBroadcastManager lbm;
    public static AppActivity context;
    public MsdkCallback(AppActivity activity) {
        context = activity;
        lbm = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void OnLoginNotify(LoginRet ret) {
        // Flag 0 is success; every other value takes the failure path.
        switch (ret.flag) {
        case 0://登录成功
            MSDK.stopWaiting();
            // 启动获取最新登录票据
            MSDK.letUserLogin();
            // The pay parameters come from the notified ret, while the Lua handle got the separate
            // record that letUserLogin read.
            MSDK.setPayParams(ret);
            break;
        default:
            // Known codes only pick a toast. Unknown non-zero codes show no toast but still reach
            // the failure calls below.
            if(ret.flag == 2002){//微信用户取消了授权
                Toast.makeText(context,
                        "用户取消微信授权",
                        Toast.LENGTH_SHORT).show();
            }else if (ret.flag == 1001) {
                Toast.makeText(context,
                        "用户取消QQ授权",
                        Toast.LENGTH_SHORT).show();
            }else if(ret.flag == 2003){//用户拒绝了微信授权
                Toast.makeText(context,
                        "用户拒绝微信授权",
                        Toast.LENGTH_SHORT).show();
            }else if (ret.flag == 2000) {
                Toast.makeText(
                        context,
                        "玩家设备未安装微信客户端",
                        Toast.LENGTH_SHORT).show();
            } else if (ret.flag == 1004) {
                Toast.makeText(
                        context,
                        "玩家设备未安装QQ客户端",
                        Toast.LENGTH_SHORT).show();
            } else if (ret.flag == 2001) {
                Toast.makeText(context ,"玩家微信客户端不支持此接口",
                        Toast.LENGTH_SHORT).show();
            } else if (ret.flag == 1005) {
                Toast.makeText(context ,"玩家手Q客户端不支持此接口",
                        Toast.LENGTH_SHORT).show();
            }else if(ret.flag == -3){
                Toast.makeText(context ,"玩家账号不在白名单中",
                        Toast.LENGTH_SHORT).show();
            }
            // Runs for every non-zero flag, so the waiting dialog closes and WGLoginFailedCallback
            // fires once.
            MSDK.stopWaiting();
            MSDK.LoginFaildCallback();
            break;
        }
    }

    @Override
    public void OnShareNotify(ShareRet ret) {
        // Only WeChat results are handled. Other platforms, and the unlisted flags below, neither
        // fire nor release the share handle.
        if (ret.platform == EPlatform.ePlatform_Weixin.val()) {
            switch (ret.flag) {
                case 0://分享成功
                    MSDK.ShareCallBack();
                    break;
                case -1://分享失败
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1001:
                    Toast.makeText(context, "用户取消QQ授权", Toast.LENGTH_SHORT).show();
                    break;
                case 2000:
                    Toast.makeText(context, "玩家设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                case 2001:
                    Toast.makeText(context, "玩家微信客户端不支持此接口", Toast.LENGTH_SHORT).show();
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2002:
                    Toast.makeText(context, "用户取消微信授权", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Flags 0 and 3004 are handled alike: both read the login record again and send it to the
        // stored login handle.
        if ((0 == ret.flag) || (3004 == ret.flag)) {
            Logger.d("刷新微信票据成功:"+ret.flag);
            MSDK.letUserLogin();
        } else if (3002 == ret.flag) {
            //用拉起的账号登录，登录结果在OnLoginNotify()中回调
            Logger.d("用拉起的账号登录，登录结果在OnLoginNotify()中回调");}
        else if (ret.flag == 3003) {
            //异账号时，游戏需要弹出提示框让用户选择需要登陆的账号
            Logger.d("异账号时，游戏需要弹出提示框让用户选择需要登陆的账号");
            // Called directly rather than through ShowDiffLogin, so the dialog is built on
            // whichever thread delivers this notification.
            MSDK.showDiffLogin();
        }else if (ret.flag == 3001) {
            //没有有效的票据，登出游戏让用户重新登录
            Logger.d("没有有效的票据，登出游戏让用户重新登录");
            MSDK.letUserLogout();
        } else{
            // Any flag not listed above logs the user out.
            Logger.d("登出游戏");
            MSDK.letUserLogout();
        }
    }

    @Override
    public void OnRelationNotify(RelationRet relationRet) {
        // The relation result's toString is the only payload passed on.
        String result = relationRet.toString();
        //发送回调结果通知
        sendResult(result);
    }

    @Override
    public void OnLocationNotify(RelationRet relationRet) {
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
    }

    @Override
    public void OnAddWXCardNotify(CardRet ret) {
    }
    @Override
    public void OnLocationGotNotify(LocationRet ret) {
    }

    /**
     * The broadcast action is the package name and the extra key is Result, so receivers must
     * register for that action with the local manager. Returns quietly if no MsdkCallback has been
     * constructed.
     */
    public static void sendResult(String result){
        if (null == lbm){
            return;
        }

        Intent intent = new Intent(context.getPackageName());
        intent.putExtra("Result", result);
        //发送本地广播
        lbm.sendBroadcast(intent);
    }
}
