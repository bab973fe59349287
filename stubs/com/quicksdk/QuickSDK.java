/*
 * Stand-in for the channel SDK's (com.quicksdk) global switches, and the one way its init
 * result reaches the game: the InitNotifier that the game's activity sets.
 */
package com.quicksdk;

import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class QuickSDK {
	private static final String TAG = "QuickSDK";
	private static QuickSDK instance;
	private InitNotifier initNotifier;
	private Boolean showExitDialog;

	public interface InitNotifier {
		void onInitResult(boolean success, String message);
	}

	public static synchronized QuickSDK getInstance() {
		if (instance == null) {
			instance = new QuickSDK();
		}
		return instance;
	}

	public void setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
	}

	void notifyInit(boolean success, String message) {
		if (initNotifier != null) {
			initNotifier.onInitResult(success, message);
		}
	}

	/**
	 * The settings file's show_exit_dialog until setShowExitDialog is called.
	 */
	public boolean isShowExitDialog() {
		if (showExitDialog == null) {
			return Boolean.parseBoolean(AppConfig.getInstance().getConfigValue("show_exit_dialog"));
		}
		return showExitDialog;
	}

	public void setShowExitDialog(boolean showExitDialog) {
		this.showExitDialog = showExitDialog;
	}

	public void setIsLandScape(boolean isLandScape) {
		Log.d(TAG, "setIsLandScape: " + isLandScape);
	}
}
