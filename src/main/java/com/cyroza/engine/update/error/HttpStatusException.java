/*
 * HTTP status failure whose code is null until markStart or markEnd sets it through
 * StringConcatenator. Both pass 0300 as the second part, so the codes differ only in the leading 1
 * or 2; getCode returns the last value set.
 */
package com.cyroza.engine.update.error;

import com.cyroza.engine.update.report.StringConcatenator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpStatusException extends UpdateException {

	public static ChangeQuickRedirect changeQuickRedirect;

	public HttpStatusException(String message) {
		super(message);
	}

	@Override
	public final String getCode() {
		return this.code;
	}

	public final void markStart() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1802, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("1", "0300");
		}
	}

	public final void markEnd() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1803, new Class[0], Void.TYPE).isSupported) {
			this.code = StringConcatenator.concat("2", "0300");
		}
	}
}
