/*
 * Wraps DefaultSettings and sets the timeout to 500 at construction.
 */
package com.cyroza.engine.d.a.config;

import com.cyroza.engine.scan.config.DefaultSettings;

public final class DefaultTimeoutConfig extends TimeoutConfig {

    public DefaultTimeoutConfig() {
        super(new DefaultSettings());
        resetTimeout();
    }

}
