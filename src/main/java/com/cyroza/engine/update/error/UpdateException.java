/*
 * Abstract base for update failures that report a string code. Subclasses set the protected code
 * field and return it from getCode.
 */
package com.cyroza.engine.update.error;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class UpdateException extends Exception {
	public static ChangeQuickRedirect changeQuickRedirect;
	protected String code;

	public abstract String getCode();

	public UpdateException(String message) {
		super(message);
	}

	public UpdateException(Throwable throwable) {
		super(throwable);
	}
}
