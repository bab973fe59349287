/*
 * Bridges the Cocos2d-x game's script layer to Android services through static methods. It
 * downloads an APK with the system DownloadManager and reports start, progress and failure back
 * through the native LuaGameCallback; it also reads the clipboard, opens URLs, requests
 * permissions and reads package version data. init must run before the methods that use the stored
 * Cocos activity or clipboard manager. The download manager and download id live in static fields
 * shared by the download and polling methods, and polling repeats on the class Handler. Most
 * lifecycle, account, payment, share and report methods only log or post empty runnables to the UI
 * thread.
 */
package com.mu77.aam;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.mu77.constants.AccountPlatformType;
import com.mu77.constants.PayPlatformType;
import com.mu77.constants.SharePlatformType;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PlatformSDK {
    private static final String TAG = "PlatformSDK";
    private static final String PREFS_FILE = "aam_device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Read from AppActivity.instance once, when this class is first initialized, so that instance
     * must already exist by then. It backs the download destination, the package checks and the
     * version lookups.
     */
    private static AppActivity context = AppActivity.instance;
    /**
     * Default authority string, which setFileProvider replaces.
     */
    public static String fileprovider="com.mu77.aam.fileprovider";
    private static Cocos2dxActivity cocosActivity;
    private static ClipboardManager mClipboard;

    /**
     * Assigned by downloadApk and then used by both polling methods.
     */
    public static DownloadManager downloadManager;
    /**
     * Stays -1 until the first enqueue, then holds the id of the most recent download. A second
     * downloadApk call overwrites it, so polling then follows only the newer download.
     */
    public static long id = -1;

    private static String _DeviceInfo = "";

    /**
     * Takes one snapshot of the download with the stored id and reports it to the game, like a
     * single pass of queryState but without scheduling another check. A null cursor or a missing
     * row is reported as "download_failed".
     */
    private static void queryDownloadState(){
        Log.d(TAG, "queryDownloadState...");
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = downloadManager.query(query);
        if (c == null) {
            Log.d(TAG, "c == null ");
            LuaGameCallback("DowloadApk", "download_failed", 0);
        } else {
            if (!c.moveToFirst()) {
                Log.d(TAG, "!c.moveToFirst()");
                LuaGameCallback("DowloadApk", "download_failed", 0);
                
            } else {
                // Reads the two byte counters from the single row that matches the id. The total
                // is -1 until the server's size is known.
                int mDownload_so_far = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int mDownload_all = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                //更新
                Message msg = Message.obtain();
                // Progress is sent only while the total is known and the file is unfinished. For
                // example, 300 of 1000 bytes sends "300|1000", while 1000 of 1000, or any count
                // with a total of -1, sends nothing.
                if(mDownload_all > 0 && mDownload_so_far < mDownload_all){
                    msg.what = 1001;
                    msg.arg1 = mDownload_so_far;
                    msg.arg2 = mDownload_all;
                    mHandler.sendMessage(msg);
                    Log.d(TAG, "mDownload_all .." + mDownload_so_far + "  " + mDownload_all);
                    LuaGameCallback("DowloadApk_Progress", mDownload_so_far + "|" + mDownload_all, 0);
                }

            }
            // The cursor is closed on both the found and not-found paths before the method
            // returns.
            if (!c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Builds a request that allows mobile or Wi-Fi, shows in the system downloads UI and marks the
     * file as an APK. It then enqueues the request, tells the game "download_start" and starts
     * polling. The request needs downloadApk's prior init call, because the manager is fetched
     * from the stored Cocos activity.
     */
    public static void downloadApk(String url, String saveApkName) {
        context.CheckInstallPack();
        Log.d(TAG, "开始下载... ");
        downloadManager = (DownloadManager) cocosActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //显示下载界面
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        // The file is saved in the app's external files Downloads folder under saveApkName.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, saveApkName);
        // The id has to be stored before queryState runs, because the query filters on it.
        id = downloadManager.enqueue(request);
        LuaGameCallback("DowloadApk", "download_start", 0);
        queryState();
    }

    /**
     * Reads the same row and byte counters as queryDownloadState and reports failure or progress
     * the same way. It then reposts itself after 100 ms on mHandler, so the game receives updates
     * about ten times a second while the download runs.
     */
    private static void queryState() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = downloadManager.query(query);
        if (c == null) {
            Log.d(TAG, "c == null ");
            LuaGameCallback("DowloadApk", "download_failed", 0);
        } else {
            if (!c.moveToFirst()) {
                Log.d(TAG, "!c.moveToFirst()");
                LuaGameCallback("DowloadApk", "download_failed", 0);
            } else {
                int mDownload_so_far = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int mDownload_all = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                //更新
                Message msg = Message.obtain();
                // Example: 5000 of 20000 bytes posts message 1001 with arg1 5000 and arg2 20000,
                // and passes "5000|20000" to the game.
                if(mDownload_all > 0 && mDownload_so_far < mDownload_all){
                    msg.what = 1001;
                    msg.arg1 = mDownload_so_far;
                    msg.arg2 = mDownload_all;
                    mHandler.sendMessage(msg);
                    Log.d(TAG, "mDownload_all .." + mDownload_so_far + "  " + mDownload_all);
                    LuaGameCallback("DowloadApk_Progress", mDownload_so_far + "|" + mDownload_all, 0);
                }

            }
            if (!c.isClosed()) {
                c.close();
            }
        }

        // poll the download state again shortly
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "queryState... ");
                queryState();
            }
        }, 100);
    }

    /**
     * Uses the no-argument constructor, so it binds to the looper of the thread that first loads
     * this class. It runs queryState's delayed runnables and handles message 1001, which only logs
     * the byte counts.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1001:
                    Log.d(TAG, "下载中... " + message.arg1 + "---" + message.arg2);
                    break;
            }
        }
    };

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Asks for phone-state and storage-write together under request code 1 if either one is
     * missing. If the check throws, it makes the same request anyway, so at least one request is
     * made even when the status is unknown.
     */
    public static void CheckPermission()
    {
        try{
            int per1 = ContextCompat.checkSelfPermission(cocosActivity, Manifest.permission.READ_PHONE_STATE);
            int per2 = ContextCompat.checkSelfPermission(cocosActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if ((per1!= PackageManager.PERMISSION_GRANTED)||(per2!=PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(cocosActivity,
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }catch (Exception e){
            Log.w("permcheck","exception to request");
            ActivityCompat.requestPermissions(cocosActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public static void setChannelInfo(String chatid,String name) {
    }

    /**
     * The runnable posted to the UI thread has an empty body, so the parameters are not used.
     */
    public static void StartLeitingPlug(final String uid,final String loginKey){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void SDKQuit() {

    }

    public static String getUUID(){
        return "";
    }

    public static String getPropertiesValue(String key) {
        Log.d(TAG, "getPropertiesValue: " + key);
        return "";
    }

    public static String getDeviceInfo() {
        return _DeviceInfo;
    }

    /**
     * Returns the first item's text only when a primary clip exists and is described as plain
     * text. Otherwise it returns an empty string. It needs init to have set mClipboard.
     */
    public static String getClipboardText() {
        if (mClipboard.hasPrimaryClip() && mClipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
            ClipData clip = mClipboard.getPrimaryClip();
            if (clip != null) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    return item.getText().toString();
                }
            }
        }
        return "";
    }

    /**
     * Must run before the download, permission, URL and clipboard methods. The cast requires a
     * Cocos2dxActivity, and any other Activity throws ClassCastException.
     */
    public static void init(Activity activity, Bundle data) {
        mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cocosActivity = (Cocos2dxActivity) activity;
    }

    /**
     * Any failure to open the URL, such as no app handling the scheme, is printed and swallowed,
     * so the caller gets no error signal.
     */
    public static void callUrlScheme(String _url) {
        try {
            Uri uri = Uri.parse(_url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            cocosActivity.startActivity(it);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The branches only match the type against the share enum values and at most write a log line.
     * No share is started and sharePlatformResult is not called.
     */
    public static void startShare(int shareType, String title, String desc, String emoji, String imageUrl, String text) {
        Log.d("aam"," startShare accountPlat = "+shareType);
        if (SharePlatformType.WECHAT_FRIEND.value() == shareType || SharePlatformType.WECHAT_CIRCLE.value() == shareType) {
        } else if (SharePlatformType.QQZONE.value() == shareType || SharePlatformType.QQ.value() == shareType) {
            Log.d("aam"," startShare accountPlat = QQDelegate");
        } else if (shareType == SharePlatformType.WEIBO.value()){
            Log.d("aam"," startShare accountPlat = WeiboDelegate");
        } else if (shareType == SharePlatformType.FACEBOOK.value()){
            Log.d("aam"," startShare accountPlat = FBDelegate");
        }
    }

    public static void helper(String name, String phone, String desc) {
        Log.d(TAG, "helper: "+name);
        Log.d(TAG, "helper: "+phone);
        Log.d(TAG, "helper: "+desc);
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showFeedback() {
    }

    // no account platform is supported, always false
    public static boolean hasAccountPlatform(int accountPlatform) {
        AccountPlatformType.WECHAT.value();
        return false;
    }

    // no pay platform is supported, always false
    public static boolean hasPayPlatform(int payPlatform) {
        PayPlatformType.WECHAT.value();
        return false;
    }

    // no share platform is supported, always false
    public static boolean hasSharePlatform(int sharePlatform) {
        if (SharePlatformType.WECHAT_FRIEND.value() != sharePlatform) {
            SharePlatformType.WECHAT_CIRCLE.value();
        }
        return false;
    }

    /**
     * Each lifecycle hook here and below posts an empty runnable through AppActivity.instance.
     * Apart from needing that instance, they have no effect.
     */
    public static void onStart() {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onResume() {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void getMallStatus(String _DeviceInfo) {
    }

    /**
     * getPackageInfo throws when the package is absent, and that case becomes false. The method
     * returns true only when the lookup succeeds.
     */
    public static boolean isInstallTapTap() {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.taptap", 0);
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    public static void onPause() {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onStop() {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onDestroy() {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onRestart() {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onNewIntent(final Intent intent) {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Only logs. This method does not call onPayResult, so the game gets no payment result from
     * it.
     */
    public static void pay(final int payPlat, final String payInfo) {
        Log.d(TAG, "android pay: "+payPlat);
        Log.d(TAG, "android pay: "+payInfo);
    }

    /**
     * Only logs. onSignInResult is not called from here.
     */
    public static void signIn(final int accountPlatformType) {
        Log.d(TAG, "android signIn: "+accountPlatformType);
    }

    public static void signOut(int accountPlatformType) {
        Log.d(TAG, "android signOut: "+accountPlatformType);
    }

    public static void showUserCenter(final int accountPlatformType) {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void setFileProvider(String  _fileProvider){
        fileprovider = _fileProvider;
    }

//region cb
    public static native void sharePlatformResult(int result);

    public static native void onSignInResult(int code, String userID, String token);

    public static native void onSignOutResult();

    public static native void onPayResult(int code, String receipt);

    public static native void onQuitResult();

    public static native void messageReceive();
//endregion

    public static String getDeviceType(){
        // Joins manufacturer, model and API level with colons, for example "maker:model:23".
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        String sdk   = Build.VERSION.SDK;
        return brand + ":" + model + ":" + sdk;
    }

    /**
     * This report and the two after it post empty runnables, so their arguments are not used.
     */
    public static void loginReport(String userid){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void createRoleReport(String roleid){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public static void levelUpReport(String level){
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Wraps the script error text in a new Throwable so CrashReport records it as a caught
     * exception. The recorded stack is this Java call's stack, not the script's.
     */
    public static void buglyReportLuaException(String errorString){
        CrashReport.postCatchedException(new Throwable(errorString));
    }


    public static void setBuglyUserID(String userid){
        Log.d(TAG, "setBuglyUserID: "+userid);
        CrashReport.setUserId(userid);
    }

    /**
     * Returns the app's own versionName. It falls back to "1.0.0" only when the lookup of its own
     * package throws NameNotFoundException.
     */
    public static String getVersionString(){
        try {
            PackageManager manager = context.getPackageManager();
           PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return  info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * Single native entry point for download events. func names the event, such as "DowloadApk" or
     * "DowloadApk_Progress", params carries a status word or "done|total", and the download code
     * always passes 0 as result.
     */
    public static native void LuaGameCallback(String func, String params, int result);

    /**
     * Same lookup and same "1.0.0" fallback as getVersionString.
     */
    public static String getVersionName() {

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }
}
