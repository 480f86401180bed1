/*
 * Records one keyed resource: a url, a local path, a retry count, a last-access time, a set of
 * ResourceState values and a FlagSet. CacheRegistry.putResource stores it under its key.
 * CacheRegistry.isValid, however, looks up url and localPath among the registry's entry and config
 * keys, so both must hold such keys for validation to pass. States accumulate through addState and
 * are tested with hasState; no method removes one.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.EnumSet;

public final class ResourceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String key;
    private String url;
    private String localPath;
    private int retryCount;
    private long lastAccess;

    /**
     * Starts empty, so hasState is false for every state until that state is added.
     */
    private final EnumSet states;
    private FlagSet flags;

    public ResourceInfo(String key) {
        this.key = key;
        this.states = EnumSet.noneOf(ResourceState.class);
    }

    public String getKey() {
        return key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public void setFlags(FlagSet flags) {
        this.flags = flags;
    }

    public FlagSet getFlags() {
        return flags;
    }

    public void addState(ResourceState state){
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 1453,
                new Class[]{ResourceState.class}, void.class).isSupported) {
            return;
        }
        states.add(state);
    }

    /**
     * A supported PatchProxy result wins; otherwise this is plain membership. hasState(ALL) is
     * therefore true only if ALL itself was added, not when every other state is present.
     */
    public boolean hasState(ResourceState state){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 1452,
                new Class[]{ResourceState.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return states.contains(state);
    }
}
