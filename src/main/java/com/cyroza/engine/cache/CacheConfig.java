/*
 * Holds the settings of one named cache: location and key strings, numeric limits and timings, a
 * FlagSet, a set of allowed ConnectionPolicy values and an optional NetworkRule. Values are
 * written through setters and read back through getters. The name is fixed at construction, and
 * CacheRegistry.putConfig files the object under it. The policy set is the only collection and
 * starts empty, so hasPolicy is false for every policy until addPolicy has been called with it.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.EnumSet;

public final class CacheConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String name;

    private String url;
    private String indexPath;
    private String tempPath;
    private String secretKey;

    private long batchInterval;
    private long maxSizeBytes;
    private int timeout;
    private long dataLimit;
    private int retries;
    private long retryDelay;
    private FlagSet flags;
    private int categories;

    /**
     * Created empty in the constructor and only grown by addPolicy; being an EnumSet, it ignores a
     * repeated add of the same policy.
     */
    private final EnumSet allowedPolicies;
    private NetworkRule rule;

    public CacheConfig(String name) {
        this.name = name;
        allowedPolicies = EnumSet.noneOf(ConnectionPolicy.class);
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setIndexPath(String indexPath) {
        this.indexPath = indexPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setBatchInterval(long batchInterval) {
        this.batchInterval = batchInterval;
    }

    // 0 means no limit; otherwise the value is megabytes
    public void setMaxSizeMb(long mb) {
        // Zero stores Long.MAX_VALUE, the largest long. Any other value is scaled by 1,048,576, so
        // 5 gives 5,242,880 bytes. The product is computed in long because mb is long. Before any
        // call the field holds 0, not the unlimited value.
        if (mb == 0) {
            this.maxSizeBytes = Long.MAX_VALUE;
        } else {
            this.maxSizeBytes = 1024 * 1024 * mb;
        }
    }

    public void setDataLimit(long dataLimit) {
        this.dataLimit = dataLimit;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setRetryDelay(long retryDelay){
        this.retryDelay = retryDelay;
    }

    public void setFlags(FlagSet flags) {
        this.flags = flags;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getMaxSizeBytes() {
        return maxSizeBytes;
    }

    public long getBatchInterval() {
        return batchInterval;
    }

    public long getDataLimit() {
        return dataLimit;
    }

    public int getRetries() {
        return retries;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public FlagSet getFlags() {
        return flags;
    }

    public int getCategories() {
        return categories;
    }

    public NetworkRule getRule() {
        return rule;
    }

    public void addPolicy(ConnectionPolicy policy) {
        // When PatchProxy reports the call as supported, the redirect has handled it and the set
        // is left unchanged; otherwise the policy is added.
        if (PatchProxy.proxy(new Object[]{policy}, this, changeQuickRedirect, false, 1470,
                new Class[]{ConnectionPolicy.class}, void.class).isSupported) {
            return;
        }
        allowedPolicies.add(policy);
    }

    public boolean hasPolicy(ConnectionPolicy policy){
        // A supported PatchProxy result is returned in place of the lookup; otherwise the answer
        // is whether addPolicy was called with this policy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{policy}, this, changeQuickRedirect, false, 1471,
                new Class[]{ConnectionPolicy.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return allowedPolicies.contains(policy);
    }

    public void setRule(NetworkRule rule) {
        this.rule = rule;
    }
}
