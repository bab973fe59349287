/*
 * Robolectric tests of PlatformSDK's static helpers, each run against a freshly created
 * AppActivity. Results are read from what Robolectric records: requested permissions, started
 * intents, clipboard contents, installed packages and log lines under the "CrashReport" and "aam"
 * tags.
 */
package com.mu77.aam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mu77.constants.SharePlatformType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void checkPermissionRequestsBothWhenOneIsMissingAndNothingWhenGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PlatformSDK.CheckPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Builds a new activity whose permission-request record is empty. AppActivity.instance
        // moves to it, so the second check runs on that activity.
        start();
        PlatformSDK.CheckPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void clipboardTextIsTheFirstPlainTextItemOnly() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        ClipData clip = ClipData.newPlainText("l", "first");
        clip.addItem(new ClipData.Item("second"));
        clipboard.setPrimaryClip(clip);
        assertEquals("first", PlatformSDK.getClipboardText());
        // An HTML clip also carries text ("html") yet gives "", so the clip's type decides, not
        // just the presence of text.
        clipboard.setPrimaryClip(ClipData.newHtmlText("l", "html", "<b>html</b>"));
        assertEquals("", PlatformSDK.getClipboardText());
    }

    @Test
    public void callUrlSchemeViewsTheUri() {
        PlatformSDK.callUrlScheme("mu77://open?page=shop");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mu77://open?page=shop", view.getDataString());
    }

    @Test
    public void deviceAndVersionInfo() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        // Manufacturer, model and SDK level joined by colons, for example "Acme:X1:" followed by
        // Build.VERSION.SDK.
        assertEquals("Acme:X1:" + Build.VERSION.SDK, PlatformSDK.getDeviceType());
        assertEquals("1.0.3", PlatformSDK.getVersionString());
        assertEquals("1.0.3", PlatformSDK.getVersionName());
    }

    @Test
    public void isInstallTapTapOnlyWhenItIsInstalled() {
        // False until a package named com.taptap is installed.
        assertFalse(PlatformSDK.isInstallTapTap());
        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = "com.taptap";
        shadowOf(activity.getPackageManager()).installPackage(tapTap);
        assertTrue(PlatformSDK.isInstallTapTap());
    }

    @Test
    public void buglyCallsReachCrashReport() {
        ShadowLog.clear();
        PlatformSDK.buglyReportLuaException("lua: attempt to index nil");
        assertEquals(1, ShadowLog.getLogsForTag("CrashReport").size());
        PlatformSDK.setBuglyUserID("42");
        assertEquals(2, ShadowLog.getLogsForTag("CrashReport").size());
    }

    @Test
    public void startShareTakesTheBranchOfItsPlatformAndNoPlatformIsSupported() {
        List<String> branches = new ArrayList<>();
        for (SharePlatformType type : SharePlatformType.values()) {
            ShadowLog.clear();
            PlatformSDK.startShare(type.value(), "t", "d", "", "", "x");
            branches.add(ShadowLog.getLogsForTag("aam").get(ShadowLog.getLogsForTag("aam").size() - 1).msg.trim());
            assertFalse(PlatformSDK.hasSharePlatform(type.value()));
        }
        assertEquals("[startShare accountPlat = 1, startShare accountPlat = 2, startShare accountPlat = QQDelegate,"
                + " startShare accountPlat = QQDelegate, startShare accountPlat = WeiboDelegate,"
                + " startShare accountPlat = FBDelegate]", branches.toString());
        assertFalse(PlatformSDK.hasAccountPlatform(1));
        assertFalse(PlatformSDK.hasPayPlatform(1));
    }
}
