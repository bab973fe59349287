/*
 * Robolectric tests of the QKManager singleton, run against the com.quicksdk stubs. Each test
 * builds an AppActivity, which registers itself with QKManager, and clears the log. What reached
 * the SDK is then read from the "QuickSDK" log lines the stubs write. Channel values come from the
 * test quicksdk.properties file.
 */
package com.qk.game.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mu77.aam.AppActivity;
import com.qk.game.entity.GameRoleInfo;
import com.qk.game.entity.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QKManagerTest {
    private final QKManager manager = QKManager.getInstance();
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLog.clear();
    }

    @Test
    public void initFailsWithoutAKeyAndSucceedsWithCodeAndKey() {
        assertEquals(QKCocos2dxActivity.INIT_NONE, manager.getInitStatus());
        // An empty key makes the stub's init fail. The notifier records INIT_FAILED and QKManager
        // stays not ready.
        manager.init("10086", "");
        assertEquals(QKCocos2dxActivity.INIT_FAILED, manager.getInitStatus());
        assertFalse(manager.isInitOK());
        // A second, complete init overwrites the failed status.
        manager.init("10086", "key");
        assertEquals(QKCocos2dxActivity.INIT_SUCCESS, manager.getInitStatus());
        assertTrue(manager.isInitOK());
    }

    @Test
    public void userCallsReachTheSdkWithWhatWasPassed() {
        GameRoleInfo role = new GameRoleInfo();
        manager.login();
        manager.setGameRoleInfo(role, true);
        manager.logout();
        // The role's toString in the log shows the same object was passed along. "AppActivity"
        // comes from getLocalClassName.
        assertEquals(List.of("login from AppActivity", "setGameRoleInfo " + role + " create=true",
                "logout from AppActivity"), sdkLog());
    }

    @Test
    public void payAnswersUnpaid() {
        OrderInfo order = new OrderInfo();
        GameRoleInfo role = new GameRoleInfo();
        manager.pay(order, role);
        // The Payment stub always reports unpaid.
        assertEquals(List.of("pay " + order + " for " + role + ": unpaid"), sdkLog());
    }

    @Test
    public void channelValuesComeFromTheSettingsFileOrWhatWasSet() {
        // Expected values match the test settings file, for example channel_type 1 and
        // extras.app_id 10001. setShowExitDialog then overrides the file's show_exit_dialog.
        assertEquals("official", manager.getChannelName());
        assertEquals("1.0.0", manager.getChannelSdkVersion());
        assertEquals("2.7.1", manager.getSdkVersion());
        assertEquals(1, manager.getChannelType());
        assertEquals("10001", manager.getExtrasConfig("app_id"));
        assertTrue(manager.isShowExitDialog());
        manager.setShowExitDialog(false);
        assertFalse(manager.isShowExitDialog());
        manager.setIsLandScape(true);
        assertEquals(List.of("setIsLandScape: true"), sdkLog());
    }

    @Test
    public void callFunctionQueuesOnlySupportedFunctions() {
        // 101 is in supported_functions and 7 is not. Only the supported call reaches the SDK, so
        // a single log line is expected.
        assertTrue(manager.callFunction(101));
        assertFalse(manager.isFunctionSupported(7));
        assertFalse(manager.callFunction(7));
        assertEquals(List.of("callFunction 101"), sdkLog());
    }

    @Test
    public void exitGoesToTheSdkWhileExitGameFinishes() {
        // exit only hands over to the SDK and leaves the activity running; exitGame finishes it.
        manager.exit();
        assertEquals(List.of("exit from AppActivity"), sdkLog());
        assertFalse(activity.isFinishing());
        manager.exitGame();
        assertTrue(activity.isFinishing());
    }

    /**
     * Collects the messages under "QuickSDK", the tag every stub logs with.
     */
    private List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
