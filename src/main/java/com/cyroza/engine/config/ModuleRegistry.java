/*
 * Process-wide lookup from string keys to SdkModule instances, filled once through setModuleCache
 * and read through getModule.
 */
package com.cyroza.engine.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ModuleRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static map shared by all callers; in this class entries are only added by setModuleCache.
     */
    private static HashMap modules = new HashMap();

    public static SdkModule getModule(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, null, ModuleRegistry.changeQuickRedirect, true, 1660, new Class[]{String.class}, SdkModule.class);
        if (patchProxyResult.isSupported) {
            return (SdkModule) patchProxyResult.result;
        }
        // A key that was never registered returns null, so callers must check the result.
        SdkModule module = (SdkModule) modules.get(key);
        if (module != null) {
            return module;
        }
        return null;
    }

    public static void setModuleCache(HashMap newModuleCache) {
        if (PatchProxy.proxy(new Object[]{newModuleCache}, null, ModuleRegistry.changeQuickRedirect, true, 1661,
                new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The once-only rule is tested by emptiness, not by a flag: passing an empty map leaves
        // the registry empty and a later call is still accepted, while any call after a non-empty
        // map throws.
        if (!modules.isEmpty()) {
            throw new IllegalStateException("setSdkModuleCache may only be called once");
        }
        modules.putAll(newModuleCache);
    }
}
