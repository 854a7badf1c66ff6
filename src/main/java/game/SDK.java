/*
 * Provides minimal game-SDK hooks for Lua: a payment that answers at once, a fixed music setting,
 * an empty event hook and an exit confirmation. init must run first, because callBack and exit use
 * the stored activity.
 */
package game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK {
    private static AppActivity context;

    public static void init(AppActivity app) {
        context = app;
    }


    //音乐开启
    public static String isMusicEnabled() {
        // Always reports music as enabled.
        return "true";
    }

    /**
     * No charge takes place: seq_num and payCode are echoed straight back with payStatus "0" and
     * price "0". If info is not valid JSON or lacks either key, the JSONException is logged and
     * rhand is neither called nor released.
     */
    public static void pay(String info, int rhand) {

        String seq_num = null;
        String payCode = null;
        try {
            JSONObject object = new JSONObject(info);
            seq_num = object.getString("seq_num");
            payCode = object.getString("payCode");
            JSONObject callbackObj = new JSONObject();
            callbackObj.put("seq_num", seq_num);
            callbackObj.put("payStatus", "0");
            callbackObj.put("price", "0");
            callbackObj.put("payCode", payCode);
            callBack(rhand, callbackObj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls and then releases the handle on the GL thread, as MSDK.callBack does.
     */
    private static void callBack(int rhand, final String param) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand, param);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
            }
        });

    }

    //事件统计（空实现）
    public static void statis(String event, String param) {
    }

    //游戏退出
    public static void exit() {

        // Posted to the main looper so the dialog is built on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog isExit = new AlertDialog.Builder(context).create();
                isExit.setTitle("系统提示");
                isExit.setMessage("真的要离开喵家吗~~");
                isExit.setButton("确定", listener);
                isExit.setButton2("取消", listener);
                isExit.show();
            }
        });

    }

    /**
     * Shared by both buttons. Only the positive button ends the process with System.exit(0); the
     * cancel button just closes the dialog.
     */
    static DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };
}
