/*
 * Scan settings that start from resetDefaults, giving log option 2.
 */
package com.cyroza.engine.scan.config;

public final class DefaultSettings extends ScanSettings {
    public DefaultSettings() {
        resetDefaults();
    }
}
