/*
 * Routes scan requests to scan controllers looked up by a string key, building and caching each
 * controller on first use from the registry that getConfig returns. A key can name a local engine
 * entry, a cloud config, or a resource that joins two other keyed controllers. startScan and
 * stopScan are synchronized and act on the cached controllers, and prepare scans a single file
 * target through its key's controller. setEnabled switches between joining controllers and reusing
 * a lone local one, and clears the cache so that controllers are rebuilt.
 */
package com.cyroza.engine.scan;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.cache.CacheConfig;
import com.cyroza.engine.cache.CacheRegistry;
import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.cache.ResourceEntry;
import com.cyroza.engine.cache.ResourceInfo;
import com.cyroza.engine.d.a.cloud.CloudScanEngine;
import com.cyroza.engine.d.a.config.DefaultTimeoutConfig;
import com.cyroza.engine.d.a.config.TimeoutConfig;
import com.cyroza.engine.detect.scan.controller.CachedScanCallback;
import com.cyroza.engine.cloud.controller.CloudScanController;
import com.cyroza.engine.cloud.controller.CloudScanControllerBuilder;
import com.cyroza.engine.cloud.controller.ControllerBuilder;
import com.cyroza.engine.cloud.controller.LocalScanController;
import com.cyroza.engine.cloud.controller.LocalScanControllerBuilder;
import com.cyroza.engine.cloud.controller.ScanCallback;
import com.cyroza.engine.cloud.controller.ScanControllerBase;
import com.cyroza.engine.cloud.controller.ScanOutputDispatcher;
import com.cyroza.engine.scan.result.ResultPicker;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.cyroza.engine.scan.util.UpperHashFormatter;
import com.cyroza.engine.scan.config.ScanSettings;
import com.cyroza.engine.virdes.VirDesLoader;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.RateLimiter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ScanControlManager 是扫描引擎的核心管理类，负责扫描任务的创建、管理和执行。
 */

public final class ScanControlManager extends BaseScanner {
    public static ChangeQuickRedirect changeQuickRedirect;


    private final Context context;
    //控制器缓存容器
    private final Map<String, ScanControllerBase> controllerCache = new ConcurrentHashMap<>();

    //扫描引擎
    private ScanEngine engine;

    /**
     * Handed to each controller as it is built; it stays null until setPackageSource is called,
     * and controllers built before then receive null.
     */
    private InstalledPackageSource packageSource;

    /**
     * Checked in startScan before a scan starts. While it reports throttled, new scans are refused.
     */
    protected final RateLimiter rateLimiter;

    /**
     * Returned by isReady and read when a resource key is built: when false, one of the two
     * controllers that is a LocalScanController is reused instead of building a joined controller.
     * Starts true.
     */
    private boolean cacheEnabled = true;

    public ScanControlManager(AbstractSdkModule module) {
        this(module, (byte) 0);
    }

    private ScanControlManager(AbstractSdkModule module, byte flag) {
        super(module, new DefaultTimeoutConfig());
        this.context = module.getContext();
        this.engine = new ScanEngineImpl(this, (byte) 0);
        ScanSettings settings = super.getSettings();
        TimeoutConfig timeoutConfig;

        // The limiter interval comes from the settings when they are a TimeoutConfig; otherwise
        // the fixed value 500 is used.
        if (!(settings instanceof TimeoutConfig)) {
            timeoutConfig = null;
        } else {
            timeoutConfig = (TimeoutConfig) settings;
        }
        if (timeoutConfig != null) {
            this.rateLimiter = new RateLimiter(timeoutConfig.getTimeout());
        } else {
            this.rateLimiter = new RateLimiter(500);
        }
    }

    /**
     * Returns the controller for a key, building it on first use. It tries a local entry, then a
     * cloud config, then a resource, in that order, and returns null when the registry is missing,
     * no kind matches, or building yields nothing.
     */
    private ScanControllerBase getOrCreateController(String uniqueKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uniqueKey}, this, changeQuickRedirect, false, 1404, new Class[]{String.class}, ScanControllerBase.class);
        if (result.isSupported) {
            return (ScanControllerBase) result.result;
        }
        // A cached controller is returned as is and is not given the current packageSource again.
        ScanControllerBase controller = controllerCache.get(uniqueKey);
        if (controller != null) {
            return controller;
        }
        CacheRegistry config = getConfig();
        if (config == null) {
            return null;
        }
        ResourceEntry spec = config.getEntry(uniqueKey);
        if (spec != null) {
            CacheRegistry registry = getConfig();
            if (registry != null && engine != null) {
                // Each local controller gets its own engine, so these options reach only its scans.
                LocalScanControllerBuilder builder = new LocalScanControllerBuilder(this);
                ScanEngine localEngine = new ScanEngineImpl(this, (byte) 0);
                //引擎扫描配置
                localEngine.setScanOptions(spec.getConfig());

                // The registry's getVersion value is passed as the thread count and isEnabled as
                // the local-engine switch.
                controller = builder.setScanConfig(spec)
                        .setThreadCount(registry.getVersion()).setUseLocalEngine(registry.isEnabled()).setScanEngine(localEngine).build();


            }
        } else {
            CacheConfig cloudConfig = config.getConfig(uniqueKey);
            if (cloudConfig != null) {
                CacheRegistry registry = getConfig();
                if (registry != null) {
                    // The cloud controller gets a CloudScanEngine built from the same config, with
                    // the thread count and local switch taken from the registry as for local
                    // entries.
                    controller = new CloudScanControllerBuilder(this)
                            .setCloudConfig(cloudConfig)
                            .setThreadCount(registry.getVersion())
                            .setLocalScanEnabled(registry.isEnabled())
                            .setMd5Provider(new UpperHashFormatter())
                            .setScanner(new CloudScanEngine(asModule(), cloudConfig))
                            .build();
                }
            } else {
                ResourceInfo resource = config.getResource(uniqueKey);
                if (resource == null) {
                    return null;
                }
                // The resource's URL and local path are themselves looked up as keys, recursively.
                // If either yields null, nothing is built or cached for this key and null is
                // returned.
                ScanControllerBase cloudController = getOrCreateController(resource.getUrl());
                if (cloudController != null) {
                    ScanControllerBase localController = getOrCreateController(resource.getLocalPath());
                    if (localController != null) {
                        // With this flag off, the first of the two controllers that is a
                        // LocalScanController is used directly and cached under this key as well.
                        // If neither is local, the joined controller is built as usual.
                        if (!cacheEnabled) {
                            if (cloudController instanceof LocalScanController) {
                                controller = cloudController;

                                controller.accept(packageSource);

                                controllerCache.put(uniqueKey, controller);

                                return controller;
                            }
                            if (localController instanceof LocalScanController) {
                                controller = localController;

                                controller.accept(packageSource);

                                controllerCache.put(uniqueKey, controller);

                                return controller;
                            }
                        }

                        // The ResultPicker is built from the resource's retry count and set as the
                        // joined controller's truster.
                        ResultPicker picker = new ResultPicker(resource.getRetryCount());
                        controller = new ControllerBuilder(this).setScannerConfig(resource).
                                setFirstController(cloudController).
                                setSecondController(localController).
                                setTruster(picker).build();

                    }
                }
            }

        }

        // Each newly built controller receives the current packageSource before it is cached.
        // A source set later reaches only controllers built after that.
        if (controller != null) {
            controller.accept(packageSource);

            controllerCache.put(uniqueKey, controller);
        }

        return controller;
    }


    /**
     * Return codes: 0 when started, -1 when the limiter is throttled or the controller is already
     * scanning, and -5 when no controller exists for the key. Being synchronized with stopScan, a
     * start and a stop never interleave.
     */
    @Override
    public final synchronized int startScan(String path, Source source, ScanHandler handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, source, handler}, this, changeQuickRedirect, false, 1402, new Class[]{String.class, Source.class, ScanHandler.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }

        // The path argument serves as the controller key.
        ScanControllerBase controller = getOrCreateController(path);
        if (controller == null) {
            Logger.error("CloudScan create controller fail");
            return -5;
        }
        if (rateLimiter.isThrottled() || controller.isScanning()) {
            Logger.info("CloudScan", "CloudScan already scanning all");
            return -1;
        }

        FlagSet spec = controller.getConfig();

        // Without a FlagSet from the controller, results go to the handler through
        // ScanOutputDispatcher; with one, a CachedScanCallback joins that FlagSet, the handler and
        // the controller.
        ScanCallback task = spec == null ? new ScanOutputDispatcher(handler) : new CachedScanCallback(spec, handler, controller);

        // The listener is set before the scan starts, so when the handler receives finish or
        // cancel it calls this task's onReset.
        handler.setDoneListener(new ScanDoneCallback(this, task));

        controller.scan(source, task);


        return 0;
    }

    /**
     * Scans one target: it fills a missing file path from the context, requires an existing
     * regular file, and returns the key's controller result, or null on any failure.
     */
    @Override
    public final ScanOutput prepare(String path, ScanTarget target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, target}, this, changeQuickRedirect, false, 1401, new Class[]{String.class, ScanTarget.class}, ScanOutput.class);
        if (result.isSupported) {
            return (ScanOutput) result.result;
        }
        // Only an empty path triggers the lookup; AppInfoFiller may still leave it empty, which
        // the next check catches.
        if (TextUtils.isEmpty(target.getFilePath())) {
            AppInfoFiller.fillPathOrPackage(context, target);
        }
        String filePath = target.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            Logger.error("cannot find the path,fail ");
            return null;
        }

        File file = new File(filePath);
        // Both missing files and directories fall through to the warning below.
        if (file.exists() && !file.isDirectory()) {
            ScanControllerBase controller = getOrCreateController(path);
            if (controller == null) {
                Logger.error(" create control fail ");
                return null;
            }
            ScanOutput output = controller.createScanResult(target);

            // A description is attached only to a named result and only when the log option is 1;
            // it is looked up by the result name and stored under the virusInfo property.
            if (output != null && !TextUtils.isEmpty(output.getName())) {
                ScanSettings settings = getSettings();
                if (settings != null && settings.getLogOption() == 1) {
                    VirDesLoader desLoader = VirDesLoader.getInstance(this);

                    if (desLoader != null) {
                        output.putProperty("virusInfo", desLoader.getDescription(output.getName()));
                    }
                }
            }

            return output;
        }

        Logger.warn("ScanControlManager", "file : %s is not exist, or is a directory path", filePath);

        return null;
    }

    /**
     * Call this before a key's first startScan or prepare, or call setEnabled afterwards to clear
     * the cache so that controllers are rebuilt with this source.
     */
    public final void setPackageSource(InstalledPackageSource installedPackageSource) {
        this.packageSource = installedPackageSource;
    }

    /**
     * Clearing the cache makes every key rebuild under the new mode on its next lookup, and
     * controllers dropped here are no longer reached by stopScan.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1399, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        cacheEnabled = enabled;

        controllerCache.clear();
    }

    /**
     * Asks the controller under the key "cloud", which the cast requires to be a
     * CloudScanController. A null source is passed through, and a non-null source that is not an
     * InstalledPackageSource is refused.
     */
    @Override
    public final boolean accepts(Source source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1400, new Class[]{Source.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;//是否支持方法级热修复
        }

        CloudScanController cloudController = (CloudScanController) getOrCreateController("cloud");
        if (cloudController == null) {
            return false;
        }

        if (source != null && !(source instanceof InstalledPackageSource)) {
            return false;
        }
        return cloudController.accept((InstalledPackageSource) source);
    }

    /**
     * Reports the flag that setEnabled sets.
     */
    @Override
    public final boolean isReady() {
        return cacheEnabled;
    }

    /**
     * Stops every cached controller that reports scanning; returns 0 if at least one was stopped
     * and -1 if none was.
     */
    @Override
    public final synchronized int stopScan() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1403, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;//是否支持方法级热修复
        }
        boolean enabled = false;
        Collection<ScanControllerBase> values = controllerCache.values();
        for (ScanControllerBase controller : values) {
            if (controller.isScanning()) {
                controller.stop();

                enabled = true;
            }
        }

        return enabled ? 0 : -1;
    }
}
