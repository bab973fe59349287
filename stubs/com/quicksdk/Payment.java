/*
 * Stand-in for the channel SDK's (com.quicksdk) billing part. There is no billing service
 * here: every order answers unpaid.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.qk.game.entity.GameRoleInfo;
import com.qk.game.entity.OrderInfo;

public class Payment {
	private static final String TAG = "QuickSDK";
	private static Payment instance;

	public static synchronized Payment getInstance() {
		if (instance == null) {
			instance = new Payment();
		}
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		Log.d(TAG, "pay " + orderInfo + " for " + gameRoleInfo + ": unpaid");
	}
}
