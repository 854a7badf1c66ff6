/*
 * Runs the login flows end to end on Robolectric: each test starts AppActivity, calls the static
 * MSDK entry points as the Lua side would, and plays the QQ or WeChat client by delivering account
 * extras to the activity or to WXEntryActivity. What reached each Lua handle is read back through
 * Cocos2dxLuaJavaBridge.received. Installing a client's package decides whether a login starts
 * that client or fails at once with a toast. Dialogs and posted work only run once idle() drains
 * the main looper, so checks on them come after it. An account is known only after a test delivers
 * one.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.tmgp.ttgame_lxhxxl.wxapi.WXEntryActivity;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.received;

/** Jobs 2 to 6 and 9: auto-login, login, wake-up, account choice, logout, relation broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MsdkLoginTest {
    /**
     * The activity under test; the wake-up test replaces it to start the game with an account in
     * its launch intent.
     */
    private ActivityController<AppActivity> app;

    /** A QQ (2) or WeChat (1) client's answer with an account. */
    static Intent account(int platform, String openId) {
        // Flag 0 marks a successful answer. Every token is built from openId, so assertQqAccount
        // can check them all from the openId alone, e.g. "qq1" gives access token "at-qq1" and pf
        // key "pfkey-qq1".
        return new Intent().putExtra("platform", platform).putExtra("flag", 0).putExtra("open_id", openId)
                .putExtra("access_token", "at-" + openId).putExtra("pay_token", "pt-" + openId)
                .putExtra("pf", "pf-" + openId).putExtra("pf_key", "pfkey-" + openId);
    }

    /** The account fields of a login or payment JSON for account(2, openId). */
    static void assertQqAccount(String openId, JSONObject json) throws Exception {
        assertEquals(2, json.getInt("platform"));
        assertEquals(openId, json.getString("openid"));
        assertEquals("at-" + openId, json.getString("openkey"));
        assertEquals("pt-" + openId, json.getString("paytoken"));
        assertEquals("pf-" + openId, json.getString("pf"));
        assertEquals("pfkey-" + openId, json.getString("pfkey"));
    }

    @Before
    public void start() {
        // setup drives the activity through onCreate to resumed, so the SDK parts and WGPlatform
        // are initialized before each test body runs.
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private void install(String client) {
        PackageInfo info = new PackageInfo();
        info.packageName = client;
        // Once the package manager knows the client package, a login or share starts that client
        // instead of failing at once.
        shadowOf(app.get().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // Runs what was posted to the main thread, so dialogs and posted callbacks have happened
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String openIdReceived(int handle) throws Exception {
        // Reads only the first message on the handle, which must be a login JSON with an openid
        // field.
        return new JSONObject(received(handle).get(0)).getString("openid");
    }

    @Test
    public void qqLoginThroughItsClientReachesLua() throws Exception {
        install("com.tencent.mobileqq");
        // Platform 2 is QQ; handle 10 is the success handle and 11 the failure handle, as the
        // checks below show.
        MSDK.Login(2f, 10, 11);
        assertEquals("com.tencent.mobileqq", shadowOf(app.get()).getNextStartedActivity().getPackage());
        // The client's answer arrives as the activity's new intent, which onNewIntent hands to
        // WGPlatform.
        app.newIntent(account(2, "qq1"));

        JSONObject login = new JSONObject(received(10).get(0));
        assertQqAccount("qq1", login);
        assertEquals("at-qq1", login.getString("accesstoken"));
        assertTrue(received(11).isEmpty());
        app.newIntent(account(2, "qq1"));
        assertEquals("a Lua handle is called once", 1, received(10).size());
    }

    @Test
    public void weixinLoginFailsWithoutClientOrWhenCancelled() throws Exception {
        // No WeChat client is installed yet, so the login fails at once with a toast and an empty
        // string on failure handle 21.
        MSDK.Login(1f, 20, 21);
        assertEquals("玩家设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(""), received(21));

        install("com.tencent.mm");
        MSDK.Login(1f, 22, 23);
        // Flag 2002 comes back through WXEntryActivity, the path WeChat answers by, and is
        // reported as a cancelled authorization.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("platform", 1).putExtra("flag", 2002))
                .create();
        assertEquals("用户取消微信授权", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(""), received(23));

        MSDK.Login(1f, 24, 25);
        Robolectric.buildActivity(WXEntryActivity.class, account(1, "wx1")).create();
        assertEquals("at-wx1", new JSONObject(received(24).get(0)).getString("openkey"));
        // Handle 22 was the success handle of the cancelled login and must stay empty even after a
        // later WeChat login succeeds.
        assertEquals(List.of(), received(22));
    }

    @Test
    public void autoLoginReportsTheRecordUntilLogout() throws Exception {
        // With no stored account, auto-login fails and reports "" on its failure handle.
        assertEquals("", autoLogin(30));
        assertEquals("自动登录中...", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // The auto-login progress dialog must be dismissed once the answer is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        app.newIntent(account(2, "qq1"));
        assertEquals("qq1", autoLogin(32));
        // After logout the stored account is gone, so the next auto-login fails again.
        MSDK.Logout();
        assertEquals("", autoLogin(34));
    }

    @Test
    public void wakeupReportsSameAccountAndLetsPlayerChooseAnother() throws Exception {
        assertEquals("", autoLogin(40));
        // Handle 40's auto-login had failed, yet starting the game with an account in its launch
        // intent delivers that account to success handle 40.
        app = Robolectric.buildActivity(AppActivity.class, account(2, "qq1")).setup();
        assertEquals("qq1", openIdReceived(40));
        MSDK.Login(1f, 48, 49);
        // An answer for the account already stored still reaches the pending login's success
        // handle 48.
        app.newIntent(account(2, "qq1"));
        assertEquals("qq1", openIdReceived(48));

        // A different account arriving while qq1 is stored brings up the account-choice dialog
        // instead of a plain login.
        app.newIntent(account(2, "qq2"));
        // The neutral button switches to the offered account, so auto-login then reports qq2.
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("qq2", autoLogin(42));

        app.newIntent(account(2, "qq3"));
        // The positive button keeps the stored account, so qq2 remains after qq3 is offered.
        choose(AlertDialog.BUTTON_POSITIVE);
        assertEquals("qq2", autoLogin(44));

        // Showing the dialog again with no offered account pending and choosing the neutral button
        // leaves no account, so auto-login fails.
        MSDK.ShowDiffLogin();
        idle();
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("", autoLogin(46));
    }

    /** Auto-login with the Lua handles n and n + 1: the openid reported, or "" for a failure. */
    private static String autoLogin(int handle) throws Exception {
        // Handle n receives the success JSON and n + 1 the failure string.
        MSDK.AutoLogin(handle, handle + 1);
        idle();
        // The failure handle is checked first because a failed auto-login leaves handle n empty;
        // if neither handle got a message, get(0) throws and the test fails.
        return received(handle + 1).isEmpty() ? openIdReceived(handle) : received(handle + 1).get(0);
    }

    private static void choose(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Every choice made here must be on the account-switch dialog, which is told apart by its
        // title.
        assertEquals("异账号提示", shadowOf(dialog).getTitle());
        // performClick runs the button's listener, and idle lets the work it posts finish.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void relationResultIsBroadcastUnderThePackageName() {
        List<String> results = new ArrayList<>();
        Context context = app.get().getApplicationContext();
        // The receiver's filter action is the package name, so only a broadcast sent under that
        // action is counted.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(context.getPackageName()));
        RelationRet relation = new RelationRet();
        // The observer is called directly, as nothing in this setup yields a relation result.
        new MsdkCallback(app.get()).OnRelationNotify(relation);
        idle();
        // Exactly one broadcast is expected, carrying the relation's toString in its Result extra.
        assertEquals(List.of(relation.toString()), results);
    }
}
