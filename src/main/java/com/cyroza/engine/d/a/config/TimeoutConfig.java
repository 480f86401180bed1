/*
 * Adds a timeout value to ScanSettings; it stays 0 until resetTimeout sets it to 500, which
 * DefaultTimeoutConfig does at construction.
 */
package com.cyroza.engine.d.a.config;

import com.cyroza.engine.scan.config.ScanSettings;

public class TimeoutConfig extends ScanSettings {

    private long timeout;

    public TimeoutConfig() {
        super();
    }

    public TimeoutConfig(final ScanSettings wrappedConfig) {
        super(wrappedConfig);
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final void resetTimeout() {
        this.timeout = 1000 / 2;
    }

}
