/*
 * Checks the Midas payment, WeChat share, game.SDK, TalkingData and SMS payment bridges on
 * Robolectric. Each test calls the static entry points as the Lua side would, steers the stubbed
 * SDKs through their public static fields, and reads what each Lua handle got from
 * Cocos2dxLuaJavaBridge.received. An empty list on a handle means the call reported nothing to
 * Lua. The SMS test changes the SIM operator and initializes SmsPay again, so the next payment is
 * routed to that carrier.
 */
package game;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.telephony.TelephonyManager;
import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.tencent.tmgp.ttgame_lxhxxl.wxapi.WXEntryActivity;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unicom.dcLoader.Utils;
import java.io.IOException;
import java.util.List;
import migu.SmsPay;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8, 10, 11 and 12: Midas pay, WeChat share, game.SDK, TalkingData, SMS pay. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private ActivityController<AppActivity> app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void midasPayNeedsLoginAndReportsWhatWasPaid() throws Exception {
        // No account has been delivered yet, so Midas asks for a login and the game only shows a
        // toast, leaving handle 50 empty.
        MSDK.Pay("60", 50);
        idle();
        assertEquals("支付需要登录!!!", ShadowToast.getTextOfLatestToast());

        app.newIntent(MsdkLoginTest.account(2, "qq1"));
        // Before resultCode is set to 0 the stub answers unpaid, and nothing may reach handle 51.
        MSDK.Pay("60", 51);
        idle();
        UnipayPlugAPI.resultCode = 0;
        MSDK.Pay("60", 52);
        idle();
        assertEquals(List.of(), received(50));
        assertEquals(List.of(), received(51));
        JSONObject paid = new JSONObject(received(52).get(0));
        // The stub credits the requested saveValue, so a request of "60" comes back as 60 game
        // currency.
        assertEquals(60, paid.getInt("game_currency"));
        MsdkLoginTest.assertQqAccount("qq1", paid);
        assertTrue(paid.has("pay_channel"));

        // After a payment answer of 5, the auto-login below fails, so this answer is expected to
        // end the stored login.
        UnipayPlugAPI.resultCode = 5;
        MSDK.Pay("60", 53);
        idle();
        MSDK.AutoLogin(54, 55);
        idle();
        assertEquals(List.of(""), received(55));
    }

    @Test
    public void weixinShareSendsTheIconAndReportsSuccess() throws Exception {
        // Without WeChat installed the share fails with a toast and handle 60 stays empty.
        MSDK.Share("Image", "0", "icon", 60, "", "", "");
        idle();
        assertEquals("玩家设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.get().getPackageManager()).installPackage(weixin);
        // Scene "1" with a URL; the icon is read and sent with the share as image bytes.
        MSDK.Share("Url", "1", "icon", 61, "title", "desc", "https://example.com/");
        Intent sent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("https://example.com/", sent.getStringExtra("url"));
        byte[] image = sent.getByteArrayExtra("img");
        // The bytes must decode as a bitmap, which proves the icon was read and encoded.
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        // WeChat's share answer comes back through WXEntryActivity; only share 61, which reached
        // WeChat, reports "" on its handle.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("platform", 1).putExtra("share", true))
                .create();
        assertEquals(List.of(), received(60));
        assertEquals(List.of(""), received(61));

        // An icon that cannot be opened surfaces as an IOException from Share, and no activity is
        // started.
        assertThrows(IOException.class, () -> MSDK.Share("Image", "0", "missing.png", 62, "", "", ""));
        assertNull(shadowOf(app.get()).getNextStartedActivity());
    }

    @Test
    public void smsPayGoesToTheSimCarrier() {
        // With no SIM operator set the payment goes through China Mobile billing, where pay code
        // "2" matches index "002" and succeeds while "3" gets no report.
        GameInterface.paidIndex = "002";
        SmsPay.Pay("2", 70);
        SmsPay.Pay("3", 71);
        assertEquals(List.of("移动"), received(70));
        assertEquals(List.of(), received(71));

        Context context = app.get().getApplication();
        Utils.paidCode = "004";
        // 46001 is a China Unicom operator code, so pay code 2 goes to the Unicom loader; idle
        // lets its answer through.
        useSim(context, "46001");
        SmsPay.Pay("2", 72);
        idle();
        assertEquals(List.of("联通"), received(72));

        EgamePay.paidAlias = "TOOL3";
        // 46003 is a China Telecom code, and pay code 3 must be asked for under tool alias "TOOL3"
        // to succeed.
        useSim(context, "46003");
        SmsPay.Pay("3", 73);
        assertEquals(List.of("电信"), received(73));
    }

    private void useSim(Context context, String operator) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator(operator);
        // Both calls run again after the SIM change so that SmsPay picks up the new operator.
        SmsPay.prevInit(context);
        SmsPay.init(app.get());
    }

    @Test
    public void sdkEchoesPayAndAsksBeforeExit() {
        assertEquals("true", SDK.isMusicEnabled());
        // Only the request with a payCode is answered; the answer echoes seq_num and payCode and
        // adds payStatus "0" and price "0".
        SDK.pay("{\"seq_num\":\"7\",\"payCode\":\"a\"}", 80);
        SDK.pay("{\"seq_num\":\"7\"}", 81);
        assertEquals(List.of("{\"seq_num\":\"7\",\"payStatus\":\"0\",\"price\":\"0\",\"payCode\":\"a\"}"), received(80));
        assertEquals(List.of(), received(81));

        // exit asks in a dialog first; pressing the negative button closes it, as the last check
        // confirms.
        SDK.exit();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void talkingDataEventsReachTheTracker() {
        TalkingData.onRegister("a1");
        TalkingData.onLogin("a1");
        TalkingData.onCreateRole("r1");
        // The tracker takes an int amount, and 6.99 shows up in its log as 6.
        TalkingData.onPay("a1", "o1", 6.99f, "CNY", "sms");
        TalkingData.paySuccess("a1", "o1", 6.99f, "CNY", "sms");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TalkingDataAppCpa");
        // One log line per call, in call order, so index 3 is onPay and index 4 the paid order.
        assertEquals(5, logs.size());
        assertEquals("onPay a1 o1 6 CNY sms", logs.get(3).msg);
        assertEquals("onOrderPaySucc a1 o1 6 CNY sms", logs.get(4).msg);
    }
}
