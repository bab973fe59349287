package com.mu77.aam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.qk.game.cocos2dx.QKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowPlatformSDK.calls.clear();
    }

    @Test
    public void startJoinsPlatformSdkAndChannelBridge() {
        assertSame(activity, AppActivity.instance);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "hello"));
        assertEquals("hello", PlatformSDK.getClipboardText());
        QKManager.getInstance().exitGame();
        assertTrue(activity.isFinishing());
    }
}
