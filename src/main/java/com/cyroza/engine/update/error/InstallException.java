/*
 * Install failure whose code is null until markStart or markEnd sets it. markStart builds it with
 * StringConcatenator from 1 and 0701, and markEnd from 2 and 0702. The later call wins, and
 * getCode returns whatever was last set.
 */
package com.cyroza.engine.update.error;

import com.cyroza.engine.update.report.StringConcatenator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InstallException extends UpdateException {

	public static ChangeQuickRedirect changeQuickRedirect;

	public InstallException(String message) {
		super(message);
	}

	@Override
	public final String getCode() {
		return this.code;
	}

	public final void markStart() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("1", "0701");
		}
	}

	public final void markEnd() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1799, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("2", "0702");
		}
	}
}
