package com.cyroza.engine.scan.core.result;

import android.content.Context;

/**
 * Builds a ResultCache; a max size of 0 or below keeps every result.
 */
public class ResultCacheBuilder {
    private int maxSize;
    private String engineVersion;
    private String siglibVersion;

    public ResultCacheBuilder(Context context) {
    }

    public ResultCacheBuilder setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ResultCacheBuilder setEngineVersion(String version) {
        this.engineVersion = version;
        return this;
    }

    public ResultCacheBuilder setSiglibVersion(String version) {
        this.siglibVersion = version;
        return this;
    }

    public ResultCache build() {
        return new ResultCache(maxSize, engineVersion, siglibVersion);
    }
}
