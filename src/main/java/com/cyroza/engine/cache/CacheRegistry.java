/*
 * Indexes cache objects by their own keys, each kind in its own HashMap: ResourceEntry by getKey,
 * CacheConfig by getName, Dependency by getName and ResourceInfo by getKey. Callers fill the
 * registry with the put methods and read entries, configs and resources back by key; dependencies
 * can only be added. isValid then cross-checks the contents, requiring every string a dependency
 * or resource points at to be a key in the entries or configs map. Each typed method first
 * consults PatchProxy and returns the redirect's result when it reports the call as supported.
 */
package com.cyroza.engine.cache;

import com.cyroza.engine.config.KeyValueStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class CacheRegistry implements KeyValueStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int version;
    private boolean enabled;

    private final Map entries;
    private final Map configs;
    private final Map dependencies;
    private final Map resources;

    public CacheRegistry() {
        // Each map starts with capacity 1 and grows as HashMap does when items are added.
        this.entries = new HashMap(1);
        this.configs = new HashMap(1);
        this.dependencies = new HashMap(1);
        this.resources = new HashMap(1);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns null when nothing was stored under key.
     */
    public ResourceEntry getEntry(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1458,
                new Class[]{String.class}, ResourceEntry.class);
        if (result.isSupported) {
            return (ResourceEntry) result.result;
        }
        return (ResourceEntry) entries.get(key);
    }

    public CacheConfig getConfig(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1459,
                new Class[]{String.class}, CacheConfig.class);
        if (result.isSupported) {
            return (CacheConfig) result.result;
        }
        return (CacheConfig) configs.get(key);
    }

    public ResourceInfo getResource(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1460,
                new Class[]{String.class}, ResourceInfo.class);
        if (result.isSupported) {
            return (ResourceInfo) result.result;
        }
        return (ResourceInfo) resources.get(key);
    }

    /**
     * A later entry with the same key replaces the earlier one. The entry must be non-null,
     * because its key is read to build the map key.
     */
    public void putEntry(ResourceEntry entry) {
        if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 1461,
                new Class[]{ResourceEntry.class}, void.class).isSupported) {
            return;
        }
        entries.put(entry.getKey(), entry);
    }

    /**
     * A config whose name is already present replaces the stored one.
     */
    public void putConfig(CacheConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 1462,
                new Class[]{CacheConfig.class}, void.class).isSupported) {
            return;
        }
        configs.put(config.getName(), config);
    }

    public void putDependency(Dependency dependency) {
        if (PatchProxy.proxy(new Object[]{dependency}, this, changeQuickRedirect, false, 1463,
                new Class[]{Dependency.class}, void.class).isSupported) {
            return;
        }
        dependencies.put(dependency.getName(), dependency);
    }

    public void putResource(ResourceInfo resource) {
        if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 1464,
                new Class[]{ResourceInfo.class}, void.class).isSupported) {
            return;
        }
        resources.put(resource.getKey(), resource);
    }

    /**
     * Checks that every dependency and resource refers to a known entry or config.
     */
    public boolean isValid() {
        // Checks run in map iteration order and stop at the first failure. With no dependencies
        // and no resources the method returns true, even when entries and configs are empty too.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1457,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both ends of each dependency must name a stored entry or config. For source "a" and
        // target "b", an entry "a" and a config "b" pass, but if neither map holds "b" the method
        // returns false.
        for (Dependency dep : (Collection<Dependency>) dependencies.values()) {
            String source = dep.getSource();
            boolean flagSource = entries.containsKey(source) || configs.containsKey(source);
            if (!flagSource) {
                return false;
            }

            String target = dep.getTarget();
            boolean flagTarget = entries.containsKey(target) || configs.containsKey(target);
            if (!flagTarget) {
                return false;
            }
        }

        // Resources are checked the same way, but the strings looked up are their url and local
        // path, not the resource key itself.
        for (ResourceInfo resource : (Collection<ResourceInfo>) resources.values()) {
            String url = resource.getUrl();
            boolean flagUrl = entries.containsKey(url) || configs.containsKey(url);
            if (!flagUrl) {
                return false;
            }
            String localPath = resource.getLocalPath();
            boolean flagLocalPath = entries.containsKey(localPath) || configs.containsKey(localPath);
            if (!flagLocalPath) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String key) {
        // Every key yields null here; stored objects are reached only through the typed getters of
        // this class.
        return null;
    }
}
