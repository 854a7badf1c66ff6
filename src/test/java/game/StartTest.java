/*
 * Checks that the manifest's LqApplication and AppActivity start together and that login, SMS
 * payment and SDK payment each reach Lua right after setup.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import java.util.List;
import migu.SmsPay;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LqApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: LqApplication and AppActivity from the manifest, with the parts joined. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startJoinsThePlatformParts() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof LqApplication);

        // No QQ client is installed, so the login fails at once with a toast and "" on handle 2.
        MSDK.Login(2f, 1, 2);
        assertEquals("玩家设备未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(""), Cocos2dxLuaJavaBridge.received(2));

        // Index "005" matches pay code "5", and with no SIM set China Mobile billing takes it and
        // succeeds.
        GameInterface.paidIndex = "005";
        SmsPay.Pay("5", 3);
        assertEquals(List.of("移动"), Cocos2dxLuaJavaBridge.received(3));

        SDK.pay("{\"seq_num\":\"1\",\"payCode\":\"a\"}", 4);
        assertEquals(1, Cocos2dxLuaJavaBridge.received(4).size());
    }
}
