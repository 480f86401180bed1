/*
 * Describes a keyed cache entry with a size limit, an enabled switch, a ScanOptionsSource and a
 * FlagSet for its stats. The key is fixed at construction, and CacheRegistry.putEntry stores the
 * entry under it.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;

public final class ResourceEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String key;
    private ScanOptionsSource config;
    private FlagSet stats;

    private long maxSizeBytes;
    private boolean enabled;

    public ResourceEntry(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    // 0 means no limit; otherwise the value is megabytes
    public void setMaxSizeMb(long mb) {
        // Same conversion as CacheConfig.setMaxSizeMb: 0 stores Long.MAX_VALUE and 2 stores
        // 2,097,152 bytes. Until this is called the limit reads 0.
        if (mb == 0) {
            this.maxSizeBytes = Long.MAX_VALUE;
        } else {
            this.maxSizeBytes = 1024 * 1024 * mb;
        }
    }

    public long getMaxSizeBytes() {
        return maxSizeBytes;
    }

    public void setConfig(ScanOptionsSource config) {
        this.config = config;
    }

    public ScanOptionsSource getConfig() {
        return config;
    }

    public void setStats(FlagSet stats) {
        this.stats = stats;
    }

    public FlagSet getStats() {
        return stats;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
