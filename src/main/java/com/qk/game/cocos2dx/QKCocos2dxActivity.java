/*
 * Base activity that, when created, hands itself to QKManager and registers the QuickSDK init
 * listener. The listener writes each init outcome into a static status shared by all instances. On
 * success it also marks QKManager ready. The status starts at INIT_NONE, and a later result
 * overwrites an earlier one, so a failed init followed by a successful one ends at INIT_SUCCESS.
 */
package com.qk.game.cocos2dx;

import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QKCocos2dxActivity extends Cocos2dxActivity {
	private static final String TAG = "QKCocos2dxActivity";
	public static final int INIT_NONE = 0;
	public static final int INIT_SUCCESS = 1;
	public static final int INIT_FAILED = 2;
	private static int initStatus = INIT_NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QKManager.getInstance().setActivity(this);
		QuickSDK.getInstance().setInitNotifier(new QuickSDK.InitNotifier() {

			@Override
			public void onInitResult(boolean success, String message) {
				Log.d(TAG, "init result: " + success + " " + message);
				initStatus = success ? INIT_SUCCESS : INIT_FAILED;
				if (success) {
					QKManager.getInstance().setInitOK();
				}
			}
		});
	}

	/**
	 * INIT_NONE until the SDK has answered an init, then INIT_SUCCESS or INIT_FAILED.
	 */
	public static int getInitStatus() {
		return initStatus;
	}
}
