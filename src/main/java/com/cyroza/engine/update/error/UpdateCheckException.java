/*
 * Checked exception carrying only a message; it has no code and is outside the UpdateException
 * family.
 */
package com.cyroza.engine.update.error;

public final class UpdateCheckException extends Exception {

	public UpdateCheckException(String message) {
		super(message);
	}
}
