/*
 * Robolectric tests of AppActivity and its links to PlatformSDK. Each test builds and resumes a
 * fresh activity and clears the static callback record kept by ShadowPlatformSDK. It then drives
 * downloads, completion broadcasts and the install-permission check, and reads the intents the
 * activity started. Download rows and main-looper time are controlled through Robolectric's
 * DownloadManager shadow. Callbacks to the game appear as "function params" strings.
 */
package com.mu77.aam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.qk.game.cocos2dx.QKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The list is static and outlives tests. Clearing it after setup drops anything recorded
        // earlier, so index 0 is the first callback this test causes.
        ShadowPlatformSDK.calls.clear();
    }

    /**
     * Checks that creating the activity links both bridges. PlatformSDK reads the clipboard
     * through AppActivity.instance, and QKManager finishes this same activity on exitGame.
     */
    @Test
    public void startJoinsPlatformSdkAndChannelBridge() {
        assertSame(activity, AppActivity.instance);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "hello"));
        assertEquals("hello", PlatformSDK.getClipboardText());
        QKManager.getInstance().exitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadApkReportsStartProgressThenFailureWhenTheRowIsGone() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        PlatformSDK.downloadApk("http://localhost/game.apk", "game.apk");
        assertEquals("DowloadApk download_start", ShadowPlatformSDK.calls.get(0));
        // The request PlatformSDK enqueued is found under the id it stored, and it carries the APK
        // type.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(PlatformSDK.downloadManager).getRequest(PlatformSDK.id));
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        request.setTotalSize(10);
        request.setBytesSoFar(4);
        // Advancing the main looper 100 ms lets the pending progress check run. With 4 of 10 bytes
        // it reports "4|10", figures that ShadowDownloadRows passes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("DowloadApk_Progress 4|10", last());
        // After removal the next query finds no row, which the next check reports as failure.
        PlatformSDK.downloadManager.remove(PlatformSDK.id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("DowloadApk download_failed", last());
    }

    @Test
    public void completedDownloadIsInstalledThroughTheFileProvider() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        PlatformSDK.downloadApk("http://localhost/game.apk", "game.apk");
        // A completion for another id must be ignored, so no activity starts.
        complete(PlatformSDK.id + 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        complete(PlatformSDK.id);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Authority com.mu77.aam.fileprovider, followed by the "download" path name that the
        // provider's paths file gives the file's folder.
        assertEquals("content://com.mu77.aam.fileprovider/download/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void installUsesTheAuthorityFromSetFileProvider() {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.mu77.aam.other";
        provider.packageName = activity.getPackageName();
        provider.name = "android.support.v4.content.FileProvider";
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS",
                activity.getResources().getIdentifier("file_paths", "xml", activity.getPackageName()));
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        PlatformSDK.downloadApk("http://localhost/game.apk", "game.apk");
        // Changed after downloadApk but before completion, which proves the authority is read when
        // the install starts.
        PlatformSDK.setFileProvider("com.mu77.aam.other");
        try {
            complete(PlatformSDK.id);
        } finally {
            // PlatformSDK keeps the authority statically. Restoring it keeps later tests on the
            // default even if the completion fails.
            PlatformSDK.setFileProvider("com.mu77.aam.fileprovider");
        }
        assertEquals("content://com.mu77.aam.other/download/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkInstallPackOpensSettingsOnlyUntilInstallsAreAllowed() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        activity.CheckInstallPack();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.mu77.aam", settings.getDataString());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.CheckInstallPack();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Idling the main looper makes the receiver run before the caller asserts.
     */
    private void complete(long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        return ShadowPlatformSDK.calls.get(ShadowPlatformSDK.calls.size() - 1);
    }
}
