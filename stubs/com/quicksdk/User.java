/*
 * Stand-in for the channel SDK's (com.quicksdk) sign-in part. There is no sign-in service
 * here: each call is logged with what it was given.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.qk.game.entity.GameRoleInfo;

public class User {
	private static final String TAG = "QuickSDK";
	private static User instance;

	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	public void login(Activity activity) {
		Log.d(TAG, "login from " + activity.getLocalClassName());
	}

	public void logout(Activity activity) {
		Log.d(TAG, "logout from " + activity.getLocalClassName());
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
		Log.d(TAG, "setGameRoleInfo " + gameRoleInfo + " create=" + isCreate);
	}
}
