/*
 * Assembles a CloudScanController by writing its package-visible fields directly, then checks them
 * in build. build requires the controller's context, a cloud config and a scan engine, and throws
 * IllegalArgumentException naming the first one missing; a thread count of zero or less becomes 3.
 * All setters and build act on the single instance created in the constructor, so setters called
 * after build still change the returned controller.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.cache.CacheConfig;
import com.cyroza.engine.d.a.cloud.ScanEngine;
import com.cyroza.engine.scan.util.HashFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CloudScanControllerBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per builder, and build returns this same object on every call.
     */
    private final CloudScanController controller;

    public CloudScanControllerBuilder(SdkModule sdkModule) {
        this.controller = new CloudScanController(sdkModule, (byte) 0);
    }

    public final CloudScanController build() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1500, new Class[0], CloudScanController.class);
        if (proxy.isSupported) {
            return (CloudScanController) proxy.result;
        }
        // context comes from the SdkModule, so this check fails when the module supplies none.
        if (this.controller.context == null) {
            throw new IllegalArgumentException("context is unset");
        }
        if (this.controller.cloudConfig == null) {
            throw new IllegalArgumentException("cloud config is unset");
        }
        if (this.controller.scanner == null) {
            throw new IllegalArgumentException("scanner impl is unset");
        }
        if (this.controller.threadCount <= 0) {
            this.controller.threadCount = 3;
        }
        return this.controller;
    }

    public final CloudScanControllerBuilder setCloudConfig(CacheConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 1495, new Class[]{CacheConfig.class}, CloudScanControllerBuilder.class);
        if (proxy.isSupported) {
            return (CloudScanControllerBuilder) proxy.result;
        }
        this.controller.cloudConfig = config;
        return this;
    }

    public final CloudScanControllerBuilder setScanner(ScanEngine scanner) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanner}, this, changeQuickRedirect, false, 1496, new Class[]{ScanEngine.class}, CloudScanControllerBuilder.class);
        if (proxy.isSupported) {
            return (CloudScanControllerBuilder) proxy.result;
        }
        this.controller.scanner = scanner;
        return this;
    }

    /**
     * build does not check this value; createScanResult and scanBatch call it when no hash is
     * otherwise known.
     */
    public final CloudScanControllerBuilder setMd5Provider(HashFormatter provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 1499, new Class[]{HashFormatter.class}, CloudScanControllerBuilder.class);
        if (proxy.isSupported) {
            return (CloudScanControllerBuilder) proxy.result;
        }
        this.controller.md5Provider = provider;
        return this;
    }

    public final CloudScanControllerBuilder setLocalScanEnabled(boolean enabled) {
        // The flag is boxed as a byte in the PatchProxy argument array, while the declared
        // parameter type stays boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1497, new Class[]{Boolean.TYPE}, CloudScanControllerBuilder.class);
        if (proxy.isSupported) {
            return (CloudScanControllerBuilder) proxy.result;
        }
        this.controller.localScanEnabled = enabled;
        return this;
    }

    public final CloudScanControllerBuilder setThreadCount(int threads) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(threads)}, this, changeQuickRedirect, false, 1498, new Class[]{Integer.TYPE}, CloudScanControllerBuilder.class);
        if (proxy.isSupported) {
            return (CloudScanControllerBuilder) proxy.result;
        }
        this.controller.threadCount = threads;
        return this;
    }
}
