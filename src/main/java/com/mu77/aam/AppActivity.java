/*
 * The game's main activity. It passes each lifecycle event, new intent, activity result and
 * permission answer on to PlatformSDK, always after the superclass has handled it. It also
 * installs the APK whose download PlatformSDK started. A receiver, registered in onCreate and
 * unregistered in onDestroy, waits for DownloadManager completion broadcasts. When a broadcast's
 * id equals PlatformSDK.id, installApk looks that download up through PlatformSDK.downloadManager
 * and opens the package installer on a content URI built with the FileProvider authority held in
 * PlatformSDK.fileprovider.
 */
package com.mu77.aam;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.qk.game.cocos2dx.QKCocos2dxActivity;

import java.io.File;

public class AppActivity extends QKCocos2dxActivity {
    private static final String TAG = "AppActivity";
    /**
     * Assigned at the start of every onCreate and never reset in this class, so it holds the most
     * recently created AppActivity.
     */
    public static AppActivity instance;

    /**
     * Installs the APK when the download that PlatformSDK tracks completes; other ids are ignored.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1. Any id other than the one PlatformSDK
            // stored for its download starts nothing; the tests send id + 1 to show this.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == PlatformSDK.id) {
                installApk();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before PlatformSDK is first touched: PlatformSDK.context reads it once.
        instance = this;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so QKManager already holds this activity and the QuickSDK
        // init notifier is set when PlatformSDK.init runs.
        PlatformSDK.init(this, savedInstanceState);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the download manager's process, so the receiver must
        // be exported. The flags overload is used from API 33, where RECEIVER_EXPORTED exists;
        // apps targeting Android 14 must state the flag or registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * From Android 8 an app must be allowed to install packages; until it is, this opens the
     * system screen that allows it for this app.
     */
    public void CheckInstallPack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            // Nothing waits for the user's answer here, so callers must check again after the
            // settings screen returns.
            startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())));
        }
    }

    private void installApk() {
        Cursor c = PlatformSDK.downloadManager.query(new DownloadManager.Query().setFilterById(PlatformSDK.id));
        // No cursor or no row means the download was removed or the id is unknown, and nothing is
        // installed.
        if (c == null || !c.moveToFirst()) {
            Log.d(TAG, "no download to install");
            return;
        }
        File apk = new File(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        c.close();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is read at install time, so a setFileProvider call made before completion
        // changes the URI. getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(this, PlatformSDK.fileprovider, apk), "application/vnd.android.package-archive");
        // Without the read grant the installer could not open this app's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registerReceiver in onCreate. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
        PlatformSDK.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
