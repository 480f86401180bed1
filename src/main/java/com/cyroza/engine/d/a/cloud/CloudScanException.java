package com.cyroza.engine.d.a.cloud;

/**
 * A checked exception for any failed cloud scan call. CloudScanEngine catches it and retries.
 */
public final class CloudScanException extends Exception {

    /**
     * Constructor.
     *
     * @param message cloud scan exception message
     */
    public CloudScanException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message   cloud scan exception message
     * @param throwable specified Throwable
     */
    public CloudScanException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

}
