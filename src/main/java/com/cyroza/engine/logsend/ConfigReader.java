/*
 * Wraps a key-value config so lookups with an empty key or a missing config return null, and reads
 * the per-request log limit from it.
 */
package com.cyroza.engine.logsend;

import android.text.TextUtils;

import com.cyroza.engine.config.KeyValueStore;

public final class ConfigReader implements KeyValueStore {

    private final KeyValueStore config;

    ConfigReader(KeyValueStore config) {
        this.config = config;
    }

    /**
     * Falls back to 30 for an empty or non-numeric value: "50" gives 50 and "abc" gives 30, while
     * zero and negatives pass through unchanged.
     */
    private static int parseLimit(String value) {
        if (TextUtils.isEmpty(value)) {
            return 30;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
            return 30;
        }
    }

    final int getLogLimit() {
        return parseLimit((String) get("sdk.logLimPerReq"));
    }

    @Override
    public final Object get(String key) {
        return !TextUtils.isEmpty(key) && config != null ? config.get(key) : null;
    }
}
