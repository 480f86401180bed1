/*
 * Read-only lookup of a stored value by key; SdkConfig implements it.
 */
package com.cyroza.engine.config;

public interface KeyValueStore {
    Object get(String key);
}
