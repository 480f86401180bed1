/*
 * Reads string configuration values from a wrapped key-value store and turns the engine option
 * keys into a ScanRange of long limits. An empty key yields null without touching the store.
 */
package com.cyroza.engine.scan2;

import android.text.TextUtils;

import com.cyroza.engine.config.KeyValueStore;
import com.cyroza.engine.security.ScanRange;

public final class EngineOptionLoader implements KeyValueStore {
    private final KeyValueStore source;

    public EngineOptionLoader(KeyValueStore source) {
        this.source = source;
    }

    private String getConfigValue(String key) {
        return TextUtils.isEmpty(key) ? null : (String) source.get(key);
    }

    private long getConfigLong(String key) {
        String val = getConfigValue(key);
        // A missing or empty value becomes -1. Otherwise the text must be a decimal long such as
        // "1048576", or parseLong throws NumberFormatException.
        return TextUtils.isEmpty(val) ? -1L : Long.parseLong(val);
    }

    @Override
    public Object get(String key) {
        return getConfigValue(key);
    }

    public String getDownloadDescription() {
        return getConfigValue("av.downloadUrl.virusDes");
    }

    /**
     * Each of the seven setters gets -1 for any key that is absent from the store.
     */
    public ScanRange buildEngineOption() {
        return new ScanRange()
                .setFileSize(getConfigLong("av.engineOption.topLimit"))
                .setOffset(getConfigLong("av.engineOption.apkSize"))
                .setLength(getConfigLong("av.engineOption.dexSize"))
                .setPosition(getConfigLong("av.engineOption.dexAPILength"))
                .setLimit(getConfigLong("av.engineOption.dexAPICount"))
                .setCount(getConfigLong("av.engineOption.dexStringLength"))
                .setIndex(getConfigLong("av.engineOption.dexStringCount"));
    }
}
