/*
 * Empty-config failure built from a message or from a wrapped cause. Its code is null until
 * markStart or markEnd sets it through StringConcatenator: markStart from 1 and 0401, markEnd from
 * 2 and 0402. getCode returns the last value set.
 */
package com.cyroza.engine.update.error;

import com.cyroza.engine.update.report.StringConcatenator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfigEmptyException extends UpdateException {

	public static ChangeQuickRedirect changeQuickRedirect;

	public ConfigEmptyException(String message) {
		super(message);
	}

	public ConfigEmptyException(Throwable throwable) {
		super(throwable);
	}

	@Override
	public final String getCode() {
		return this.code;
	}

	public final void markStart() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1796, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("1", "0401");
		}
	}

	public final void markEnd() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("2", "0402");
		}
	}

}
