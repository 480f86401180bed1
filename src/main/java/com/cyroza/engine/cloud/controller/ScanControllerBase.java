/*
 * Abstract base for scan controllers: it holds the required SdkModule and derives settings and
 * cache availability from it, leaving scanning, stopping, naming, acceptance, result creation and
 * the flag set to subclasses. The constructor rejects a null module, so sdkModule is never null in
 * the getters.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.config.Preferences;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.d.a.filter.Filter;
import com.cyroza.engine.scan.core.result.ResultCache;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class ScanControllerBase implements ScanController {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ResultCache engineBase;
    protected Filter scanFileBase;
    private final SdkModule sdkModule;

    public ScanControllerBase(SdkModule sdkModule) {
        if (sdkModule == null) {
            throw new IllegalArgumentException("sdkModule is null");
        }
        this.sdkModule = sdkModule;
    }

    public abstract boolean accept(InstalledPackageSource source);

    /**
     * True only when the app status held by the SDK module reports ready; a patched implementation
     * can override this result through PatchProxy.
     */
    public final boolean isCacheEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.sdkModule.getAppInfo().getStatus().isReady();
    }

    public abstract ScanOutput createScanResult(ScanTarget scanTargetBase);

    public abstract void scan(Source scanDataSource, ScanCallback scanOutputListener);

    public final SdkModule getSdkModule() {
        return this.sdkModule;
    }

    public final Preferences getSettings() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1516, new Class[0], Preferences.class);
        if (result.isSupported) {
            return (Preferences) result.result;
        }
        return this.sdkModule.getPreferences();
    }

    public abstract String getName();

    public abstract FlagSet getConfig();

    public abstract void stop();

    public abstract boolean isScanning();

    public abstract void release();
}
