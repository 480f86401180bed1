/*
 * Assembles a ResumeCache by setting its package-private fields, then checks them in build. The
 * client and directory must be set, the directory must exist, and maxFiles must be at least 10.
 * maxFiles otherwise stays 0, so build fails unless withDefaultMaxFiles is called.
 */
package com.cyroza.engine.cache2;

import com.cyroza.engine.dispatch.Dispatcher;

import java.io.File;

public final class ResumeCacheBuilder {
    private final ResumeCache cache;

    public ResumeCacheBuilder() {
        cache = new ResumeCache();
    }

    public final ResumeCacheBuilder withDefaultMaxFiles() {
        // With 20, PurgeTask starts deleting once the directory reaches 20 entries.
        cache.maxFiles = 20;
        return this;
    }

    public final ResumeCacheBuilder withHttpClient(final Dispatcher httpClient) {
        cache.httpClient = httpClient;
        return this;
    }

    public final ResumeCacheBuilder withCacheDir(final File cacheDir) {
        cache.cacheDir = cacheDir;
        return this;
    }

    /**
     * Returns the same instance the builder keeps, so later with-calls still change a cache that
     * has already been built.
     */
    public final ResumeCache build() {
        if (cache.httpClient == null) {
            throw new IllegalArgumentException("http client is not set or null");
        }
        if (cache.cacheDir == null) {
            throw new IllegalArgumentException("cache dir is not set or null");
        }
        if (!cache.cacheDir.exists() || !cache.cacheDir.isDirectory()) {
            throw new IllegalArgumentException("cache dir does not exists or not a dir");
        }
        if (cache.maxFiles < 10) {
            throw new IllegalArgumentException("max file in cache cannot be less than 10");
        }
        return cache;
    }
}
