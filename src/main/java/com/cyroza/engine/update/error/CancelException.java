/*
 * Signals a cancelled update. It carries no message, and getCode always returns -10000 instead of
 * the inherited code field.
 */
package com.cyroza.engine.update.error;

import com.meituan.robust.ChangeQuickRedirect;

public final class CancelException extends UpdateException {

	public static ChangeQuickRedirect changeQuickRedirect;

	public CancelException() {
		super((String) null);
	}

	@Override
	public final String getCode() {
		return "-10000";
	}
}
