/*
 * Routes game-side requests to the QuickSDK singletons (Sdk, User, Payment, Extend, QuickSDK,
 * AppConfig) through one shared Activity held by a single QKManager instance. setActivity must run
 * before any method that reads the activity, since those calls throw NullPointerException while it
 * is null. Calls that open SDK flows or change SDK settings are posted to the UI thread with
 * runOnUiThread and return before the SDK acts. Queries and setGameRoleInfo run on the caller's
 * thread. The initOK flag is only written by setInitOK and read by isInitOK.
 */
package com.qk.game.cocos2dx;

import android.app.Activity;
import android.util.Log;

import com.qk.game.entity.GameRoleInfo;
import com.qk.game.entity.OrderInfo;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.utility.AppConfig;

public class QKManager implements IQKManager {
	private static final String TAG = "QKManager";
	/**
	 * Null until setActivity is called; each runnable reads this field when it runs, not when it
	 * is posted.
	 */
	private Activity activity;
	/**
	 * Starts false and only setInitOK changes it, to true; nothing here resets it.
	 */
	private boolean initOK = false;
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static QKManager manager;
	
	public static QKManager getInstance() {
		if (manager == null) {
			manager = new QKManager();
		}
		return manager;
	}
	
	@Override
	public boolean  callFunction (final int funcType) {
        Log.d(TAG, "callFunction:"+funcType);
        // The support check runs on the caller's thread. A true result means the call was queued,
        // not that it ran or succeeded.
        if (Extend.getInstance().isFunctionSupported(funcType)) {
	        activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Extend.getInstance().callFunction(activity, funcType);
				}
			});
	        return true;
        }
        return false;
    }

    @Override
    public void  exit () {
        Log.d(TAG, "exit");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Sdk.getInstance().exit(activity);
			}
		});
    }
    
    /**
     * Finishes the Activity directly, whereas exit hands the exit flow to Sdk on the UI thread.
     */
    public void exitGame() {
    	Log.d(TAG, "exitGame");
    	activity.finish();
    }

    public String  getChannelName () {
        Log.d(TAG, "getChannelName");
        // Reads the "channel_name" entry from AppConfig and returns it unchanged.
        return AppConfig.getInstance().getConfigValue("channel_name");
    }

    public String  getChannelSdkVersion () {
        Log.d(TAG, "getChannelName");
        return AppConfig.getInstance().getChannelSdkVersion();
    }

    @Override
    public int  getChannelType () {
        Log.d(TAG, "getChannelType");
        return Extend.getInstance().getChannelType();
    }

    @Override
    public String  getExtrasConfig (String key) {
        Log.d(TAG, "getExtrasConfig");
        return Extend.getInstance().getExtrasConfig(key);
    }

    public int  getInitStatus () {
        Log.d(TAG, "getInitStatus");
        // Comes from QKCocos2dxActivity's static state, not from the initOK flag in this class.
        return QKCocos2dxActivity.getInitStatus();
    }

    public String  getSdkVersion () {
        Log.d(TAG, "getChannelName");
        return AppConfig.getInstance().getSdkVersion();
    }

    @Override
    public void  init (final String productCode, final  String productKey) {
        Log.d(TAG, "init");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Sdk.getInstance().init(activity, productCode, productKey);
			}
		});
    }

    @Override
    public boolean isFunctionSupported (int funcType) {
        Log.d(TAG, "isFunctionSupported:" + funcType);
        return Extend.getInstance().isFunctionSupported(funcType);
    }
    
    public boolean isInitOK() {
    	return initOK;
    }

    @Override
    public boolean isShowExitDialog () {
        Log.d(TAG, "isShowExitDialog");
        return QuickSDK.getInstance().isShowExitDialog();
    }

    @Override
    public void  login () {
        Log.d(TAG, "login");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				User.getInstance().login(activity);
			}
		});
    }

    @Override
    public void  logout () {
        Log.d(TAG, "logout");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				User.getInstance().logout(activity);
			}
		});
    }

    @Override
    public void  pay (final OrderInfo orderInfo, final  GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
			}
		});
    }

    @Override
    public void  setGameRoleInfo (GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo");
        // This runs synchronously on the caller's thread, unlike login, logout and pay; isCreate
        // is passed through unchanged.
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isCreate);
    }

    public void  setInitOK () {
        Log.d(TAG, "setInitOK");
        initOK = true;
    }

    @Override
    public void  setIsLandScape (final boolean isLandScape) {
        Log.d(TAG, "setIsLandScape");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				QuickSDK.getInstance().setIsLandScape(isLandScape);
			}
		});
    }

    @Override
    public void  setShowExitDialog (final boolean showExitDialog) {
        Log.d(TAG, "setShowExitDialog");
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				QuickSDK.getInstance().setShowExitDialog(showExitDialog);
			}
		});
    }
    
    /**
     * Call this before any other method that uses the activity; a later call replaces the Activity
     * for runnables that have not run yet.
     */
    public void setActivity(Activity activity) {
    	this.activity = activity;
    }

}
