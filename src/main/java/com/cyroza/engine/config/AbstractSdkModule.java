/*
 * Base SdkModule that keeps one AppContext and derives its directories and Preferences from it.
 * getBaseDir resolves a private app directory named avlsdk, getSubDir creates a named child under
 * it on demand, and the libs, log, conf and temp getters are thin wrappers over getSubDir.
 * Subclasses still supply app info, SDK version, store and version code. Each non-trivial method
 * first offers the call to Robust's PatchProxy and returns the patch's result when one is
 * supported; otherwise it runs its own body.
 */
package com.cyroza.engine.config;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractSdkModule implements SdkModule {
    /**
     * PatchProxy consults this static hook on each proxied call; while no patch is supported,
     * every method falls through to its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppContext context;
    private final Map directories;
    private final ReentrantReadWriteLock lock;

    /**
     * Failing fast on null here means getBaseDir and getPreferences can use the context without
     * checks.
     */
    public AbstractSdkModule(AppContext sdkContext) {
        if (sdkContext == null) {
            throw new NullPointerException("avlContext is null");
        }
        context = sdkContext;
        directories = new HashMap();
        lock = new ReentrantReadWriteLock();
    }

    @Override
    public final String getSubDir(String subDir) {
        // When a patch handles the call, its result is returned unchanged and no directory is
        // built or created.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{subDir}, this, AbstractSdkModule.changeQuickRedirect, false, 1663, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Example: getSubDir("sdk_log") yields <base>/sdk_log; File resolves the child against the
        // base, so a name containing separators produces nested directories, which mkdirs creates
        // together with any missing parents.
        File directory = new File(getBaseDir(), subDir);
        // The directory is created lazily on lookup rather than at construction, so nothing exists
        // on disk until some getter asks for it.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    @Override
    public final String getModuleName() {
        // Constant, the same string used as the getDir name in getBaseDir.
        return "avlsdk";
    }

    /**
     * Android's getDir prefixes the name with app_, so the result is an app_avlsdk directory
     * inside the application's private data directory; passing the AppContext here and to
     * Preferences means AppContext is an Android Context.
     */
    @Override
    public final String getBaseDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, AbstractSdkModule.changeQuickRedirect, false, 1662, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // getDir creates the directory if missing.
        return context.getDir("avlsdk", Context.MODE_PRIVATE).getAbsolutePath();
    }

    @Override
    public final String getLibsDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, AbstractSdkModule.changeQuickRedirect, false, 1664, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // DelegatingSdkModule forwards getLibsDir here, so every wrapper shares this one sdk_libs
        // directory.
        return getSubDir("sdk_libs");
    }

    public final String getLogDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, AbstractSdkModule.changeQuickRedirect, false, 1665, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return getSubDir("sdk_log");
    }

    public final String getConfDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, AbstractSdkModule.changeQuickRedirect, false, 1666, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return getSubDir("sdk_conf");
    }

    @Override
    public final String getTempDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, AbstractSdkModule.changeQuickRedirect, false, 1667, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return getSubDir("sdk_temp");
    }

    @Override
    public final AppContext getContext() {
        return context;
    }

    @Override
    public final Preferences getPreferences() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, AbstractSdkModule.changeQuickRedirect, false, 1668, new Class[0], Preferences.class);
        if (patchProxyResult.isSupported) {
            return (Preferences) patchProxyResult.result;
        }
        // Each call builds a new Preferences, but all of them open the same avl_conf
        // shared-preferences file, so values written through one are visible through the others.
        return new Preferences(context);
    }

    @Override
    public final SdkModule asModule() {
        // Returns itself; DelegatingSdkModule instead returns the module it wraps.
        return this;
    }
}
