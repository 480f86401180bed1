/*
 * Holds process-wide SDK values behind synchronized static accessors. The version name and device
 * id start empty and take whatever the setters pass. The init flag is 0 until markInitialized sets
 * it to 1, and nothing here resets it.
 */
package com.cyroza.engine.config;

import com.meituan.robust.ChangeQuickRedirect;

public final class SdkState {

	private static int initFlag = 0;
	public static ChangeQuickRedirect changeQuickRedirect;
	private static String versionName = "";
	private static String deviceId = "";

	public static synchronized String getVersionName() {
		return versionName;
	}

	public static synchronized void setVersionName(String versionName) {
		SdkState.versionName = versionName;
	}

	public static synchronized String getDeviceId() {
		return deviceId;
	}

	public static synchronized void setDeviceId(String deviceId) {
		SdkState.deviceId = deviceId;
	}

	public static synchronized int getInitFlag() {
		return initFlag;
	}

	public static synchronized void markInitialized() {
		initFlag = 1;
	}
}
