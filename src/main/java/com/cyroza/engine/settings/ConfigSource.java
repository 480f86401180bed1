/*
 * Contract for a key-value settings store that can configure an HttpURLConnection.
 */
package com.cyroza.engine.settings;

import java.net.HttpURLConnection;

public interface ConfigSource {
    void applyTo(HttpURLConnection connection);
    long getLong(String key, long defaultValue);
    void putInt(String key, int value);
}
