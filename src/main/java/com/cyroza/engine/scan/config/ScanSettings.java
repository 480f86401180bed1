/*
 * Holds the scan log option, which is 0 when built empty or copied from null, copied from another
 * instance, or set to 2 by resetDefaults.
 */
package com.cyroza.engine.scan.config;

public class ScanSettings {
    private int logOption;

    public ScanSettings() {
    }

    public ScanSettings(ScanSettings other) {
        if (other != null) {
            this.logOption = other.logOption;
        }
    }

    public final int getLogOption() {
        return logOption;
    }

    public final void resetDefaults() {
        this.logOption = 2;
    }
}
