/*
 * Holds a process-wide enabled flag, error code and status message, each read and written through
 * synchronized static methods so threads see the latest value. Until set, the flag is true, the
 * code is -404 and the message is null.
 */
package com.cyroza.engine.config;

import com.meituan.robust.ChangeQuickRedirect;

public final class SdkStatus {

	private static boolean enabled = true;
	private static int errorCode = -404;
	private static String statusMessage;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static synchronized void setErrorCode(int code) {
		errorCode = code;
	}

	public static synchronized void setStatusMessage(String str) {
		statusMessage = str;
	}

	public static synchronized void setEnabled(boolean flag) {
		enabled = flag;
	}

	public static synchronized boolean isEnabled() {
		return enabled;
	}

	public static synchronized String getStatusMessage() {
		return statusMessage;
	}

	public static synchronized int getErrorCode() {
		return errorCode;
	}
}
