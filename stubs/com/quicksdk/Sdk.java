/*
 * Stand-in for the channel SDK's (com.quicksdk) init and exit. Init succeeds when a product
 * code and key are given and fails when either is empty; its result goes to the InitNotifier
 * set on QuickSDK. Exit is only logged: there is no channel to hand it to.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
	private static final String TAG = "QuickSDK";
	private static Sdk instance;

	public static synchronized Sdk getInstance() {
		if (instance == null) {
			instance = new Sdk();
		}
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		boolean success = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
		Log.d(TAG, "init " + productCode + ": " + success);
		QuickSDK.getInstance().notifyInit(success, success ? "" : "product code or key is empty");
	}

	public void exit(Activity activity) {
		Log.d(TAG, "exit from " + activity.getLocalClassName());
	}
}
