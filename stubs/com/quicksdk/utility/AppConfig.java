/*
 * Stand-in for the channel SDK's (com.quicksdk) configuration. It reads the channel's values
 * from quicksdk.properties, a settings file that ships with the app on its class path.
 */
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
	private static AppConfig instance;
	private final Properties config = new Properties();

	private AppConfig() {
		try (InputStream in = AppConfig.class.getResourceAsStream("/quicksdk.properties")) {
			if (in != null) {
				config.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * The value under key, or "" when the settings file has none.
	 */
	public String getConfigValue(String key) {
		return config.getProperty(key, "");
	}

	public String getChannelSdkVersion() {
		return getConfigValue("channel_sdk_version");
	}

	public String getSdkVersion() {
		return getConfigValue("sdk_version");
	}
}
