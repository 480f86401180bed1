/*
 * Write failure whose code is null until markStart or markEnd sets it. markStart builds it with
 * StringConcatenator from 1 and 0501, and markEnd from 2 and 0502. The later call wins, and
 * getCode returns whatever was last set.
 */
package com.cyroza.engine.update.error;

import com.cyroza.engine.update.report.StringConcatenator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WriteException extends UpdateException {

	public static ChangeQuickRedirect changeQuickRedirect;

	public WriteException(String message) {
		super(message);
	}

	@Override
	public final String getCode() {
		return this.code;
	}

	public final void markStart() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1800, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("1", "0501");
		}
	}

	public final void markEnd() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1801, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("2", "0502");
		}
	}
}
