/*
 * SdkModule that wraps an AbstractSdkModule and forwards app info, version data, store, context,
 * preferences and the libs, temp and conf directories to it. Only the base directory differs: it
 * is a child of the wrapped module's base, named by this module's own getModuleName, which
 * subclasses supply, and getSubDir builds under that child. asModule hands back the wrapped
 * module, so callers of it reach the shared root rather than the wrapper. Every forwarding method
 * first lets PatchProxy substitute a patched result.
 */
package com.cyroza.engine.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public abstract class DelegatingSdkModule implements SdkModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbstractSdkModule module;

    /**
     * Every forwarding method dereferences the wrapped module without further checks, so it must
     * be present from construction on.
     */
    public DelegatingSdkModule(AbstractSdkModule sdkMod) {
        if (sdkMod == null) {
            throw new NullPointerException("avlSdkModule is null");
        }
        this.module = sdkMod;
    }

    @Override
    public final AppInfo getAppInfo() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1733, new Class[0], AppInfo.class);
        if (patchProxyResult.isSupported) {
            return (AppInfo) patchProxyResult.result;
        }
        // AbstractSdkModule leaves this abstract, so the concrete class of the wrapped module
        // decides the answer; the same holds for getSdkVersion, getStore and getVersionCode.
        return this.module.getAppInfo();
    }

    @Override
    public final String getSubDir(String dir) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dir}, this, DelegatingSdkModule.changeQuickRedirect, false, 1729, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Example: with a subclass whose getModuleName returns "x", getSubDir("cache") first
        // creates <avlsdk base>/x through getBaseDir and then yields <avlsdk base>/x/cache, one
        // level deeper than the wrapped module's own getSubDir("cache").
        File directory = new File(getBaseDir(), dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    @Override
    public final String getSdkVersion() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1735, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return this.module.getSdkVersion();
    }

    @Override
    public final KeyValueStore getStore() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1736, new Class[0], KeyValueStore.class);
        if (patchProxyResult.isSupported) {
            return (KeyValueStore) patchProxyResult.result;
        }
        return this.module.getStore();
    }

    public final String getConfDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1731, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Shared, not per-module: this is the wrapped module's sdk_conf directory, not a child of
        // this wrapper's base.
        return this.module.getConfDir();
    }

    @Override
    public final int getVersionCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1738, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return this.module.getVersionCode();
    }

    @Override
    public final String getBaseDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1728, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // module.getSubDir both resolves and creates the per-module directory, so the base exists
        // after the first call; the name comes from the subclass's getModuleName, not the wrapped
        // module's.
        return this.module.getSubDir(getModuleName());
    }

    @Override
    public final String getLibsDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1730, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Like getConfDir and getTempDir, this returns the wrapped module's directory, so all
        // wrappers over one module share sdk_libs and sdk_temp.
        return this.module.getLibsDir();
    }

    @Override
    public final String getTempDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1732, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return this.module.getTempDir();
    }

    @Override
    public final AppContext getContext() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1734, new Class[0], AppContext.class);
        if (patchProxyResult.isSupported) {
            return (AppContext) patchProxyResult.result;
        }
        return this.module.getContext();
    }

    @Override
    public final Preferences getPreferences() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, DelegatingSdkModule.changeQuickRedirect, false, 1737, new Class[0], Preferences.class);
        if (patchProxyResult.isSupported) {
            return (Preferences) patchProxyResult.result;
        }
        // Forwarded instead of building a Preferences here; either route opens the same avl_conf
        // file.
        return this.module.getPreferences();
    }

    @Override
    public final SdkModule asModule() {
        // Returns the wrapped module, not this wrapper, so directory calls on the result use the
        // avlsdk root instead of the per-module child.
        return this.module;
    }
}
