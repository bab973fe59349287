/*
 * Stand-in for the channel SDK's (com.quicksdk) channel queries and extra functions. The
 * channel type, extras (extras.<key>) and supported functions come from quicksdk.properties.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

import java.util.Arrays;

public class Extend {
	private static final String TAG = "QuickSDK";
	private static Extend instance;

	public static synchronized Extend getInstance() {
		if (instance == null) {
			instance = new Extend();
		}
		return instance;
	}

	public boolean isFunctionSupported(int funcType) {
		String supported = AppConfig.getInstance().getConfigValue("supported_functions");
		return Arrays.asList(supported.split("\\s*,\\s*")).contains(String.valueOf(funcType));
	}

	public void callFunction(Activity activity, int funcType) {
		Log.d(TAG, "callFunction " + funcType);
	}

	public int getChannelType() {
		return Integer.parseInt(AppConfig.getInstance().getConfigValue("channel_type"));
	}

	public String getExtrasConfig(String key) {
		return AppConfig.getInstance().getConfigValue("extras." + key);
	}
}
