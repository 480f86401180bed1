/*
 * Fills a LocalScanController step by step and checks it before handing it out. The controller is
 * made in the constructor, and each setter writes straight into its fields. So build returns the
 * same instance on every call, and setter calls made after build still change it. build rejects a
 * missing context, engine or config, and turns a thread count of zero or less into 3.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.ScanEngine;
import com.cyroza.engine.cache.ResourceEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LocalScanControllerBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LocalScanController scanController;

    public LocalScanControllerBuilder(SdkModule sdkModule) {
        this.scanController = new LocalScanController(sdkModule);
    }

    public final LocalScanController build() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0],
                LocalScanController.class);
        if (result.isSupported) {
            return (LocalScanController) result.result;
        }
        // Checks run in the order context, engine, config, so only the first missing one is named
        // in the exception.
        if (this.scanController.context == null) {
            throw new IllegalArgumentException("context is unset");
        } else if (this.scanController.scanEngine == null) {
            throw new IllegalArgumentException("scanner impl is unset");
        } else if (this.scanController.config == null) {
            throw new IllegalArgumentException("scanner config is unset");
        } else {
            if (this.scanController.threadCount <= 0) {
                this.scanController.threadCount = 3;
            }
            return this.scanController;
        }
    }

    public final LocalScanControllerBuilder setThreadCount(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1534,
                new Class[]{int.class}, LocalScanControllerBuilder.class);
        if (result.isSupported) {
            return (LocalScanControllerBuilder) result.result;
        }
        // Any value is stored as given. Values of 0 or less are replaced by 3 only in build, so
        // setThreadCount(-1) followed by build gives 3 threads.
        this.scanController.threadCount = i;
        return this;
    }

    public final LocalScanControllerBuilder setScanEngine(ScanEngine localScanner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{localScanner}, this, changeQuickRedirect, false, 1535,
                new Class[]{ScanEngine.class}, LocalScanControllerBuilder.class);
        if (result.isSupported) {
            return (LocalScanControllerBuilder) result.result;
        }
        this.scanController.scanEngine = localScanner;
        return this;
    }

    public final LocalScanControllerBuilder setScanConfig(ResourceEntry scanPackageConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanPackageConfig}, this, changeQuickRedirect, false, 1532,
                new Class[]{ResourceEntry.class}, LocalScanControllerBuilder.class);
        if (result.isSupported) {
            return (LocalScanControllerBuilder) result.result;
        }
        this.scanController.config = scanPackageConfig;
        return this;
    }

    public final LocalScanControllerBuilder setUseLocalEngine(boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1533, new Class[]{boolean.class}, LocalScanControllerBuilder.class);
        if (result.isSupported) {
            return (LocalScanControllerBuilder) result.result;
        }
        // When true, accept gives the controller a PackageFilter, and scanFile then marks targets
        // the filter rejects as WHITE without running the engine.
        this.scanController.useLocalEngine = z;
        return this;
    }
}
