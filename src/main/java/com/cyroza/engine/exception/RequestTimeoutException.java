/*
 * Being a SocketTimeoutException, it is caught by handlers for SocketTimeoutException or
 * IOException.
 */
package com.cyroza.engine.exception;

import java.net.SocketTimeoutException;

/**
 * Exception for request timeout.
 */
public final class RequestTimeoutException extends SocketTimeoutException {
	public RequestTimeoutException() {
	}

	public RequestTimeoutException(String message) {
		super(message);
	}
}
