/*
 * Scans files with a local ScanEngine, backed by an optional result cache and package filter that
 * accept sets up. scan clears pendingResults and starts a PooledController on a new fixed pool of
 * threadCount threads. stop raises stopRequested and asks that worker to stop. scanFile makes the
 * verdict for one target from a cached verdict, a size check, the package filter or the engine, in
 * that order. createScanResult wraps scanFile and pads its time to a configured minimum.
 * LocalScanControllerBuilder writes the engine, config, thread count and engine flag straight into
 * the package-private fields.
 */
package com.cyroza.engine.cloud.controller;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.ScanEngine;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.core.result.ResultCache;
import com.cyroza.engine.scan.core.result.ResultCacheBuilder;
import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.cache.ResourceEntry;
import com.cyroza.engine.d.a.filter.PackageFilter;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.VirusNameParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LocalScanController extends ScanControllerBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    /**
     * Set by stop and cleared at the start of each scan.
     */
    final AtomicBoolean stopRequested;
    final AtomicBoolean aborted;
    /**
     * Targets added by enqueue, keyed by path hash. Collections.synchronizedMap makes each single
     * put or clear synchronized, and scan clears it each time.
     */
    final Map pendingResults;
    /**
     * Scan config. build requires it, and it supplies the size limit and the stats used for app
     * info.
     */
    ResourceEntry config;
    ScanEngine scanEngine;
    boolean useLocalEngine;
    /**
     * Pool size for scan. build replaces any value of 0 or less with 3.
     */
    int threadCount;
    /**
     * The worker from the latest scan call. It is null before the first scan and after release.
     */
    private PooledController worker;

    LocalScanController(SdkModule sdkModule) {
        super(sdkModule);
        this.context = getSdkModule().getContext();
        this.stopRequested = new AtomicBoolean(false);
        this.aborted = new AtomicBoolean(false);
        this.pendingResults = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Uses scanEngine and config without null checks, so it relies on build having checked both.
     */
    public final ScanOutput scanFile(ScanTarget scanEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanEvent}, this, changeQuickRedirect, false, 1539,
                new Class[]{ScanTarget.class}, ScanOutput.class);
        if (result.isSupported) {
            return (ScanOutput) result.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String pathHash = scanEvent.getPathHash();
        // An empty path hash is replaced by a hash of the path and stored on the target.
        if (TextUtils.isEmpty(pathHash)) {
            pathHash = ScanTarget.hashPath(scanEvent.getFilePath());
            scanEvent.setPathHash(pathHash);
        }
        // The engine's option hash and version values are recorded on the target before any lookup
        // or scan.
        scanEvent.putExtra("scanHash", this.scanEngine.getOptionHash());
        scanEvent.putExtra("engineVer", this.scanEngine.getEngineVersion());
        scanEvent.putExtra("siglibVer", this.scanEngine.getSigLibVersion());
        ScanOutput cloudVerdict;
        // If hashing the path still gave an empty value, the target skips lookup and scan and
        // becomes HASH_EXCEPTION.
        if (!TextUtils.isEmpty(pathHash)) {
            if (this.engineBase != null) {
                cloudVerdict = this.engineBase.get(scanEvent);
            } else {
                cloudVerdict = null;
            }
            // A cached verdict's result is derived from its name. Empty gives GREY, a "White"
            // prefix gives WHITE, and anything else gives BLACK with a classified score.
            if (cloudVerdict != null) {
                String name = cloudVerdict.getName();
                if (TextUtils.isEmpty(name)) {
                    cloudVerdict.setResult(ScanResult.GREY);
                } else if (name.startsWith("White")) {
                    cloudVerdict.setResult(ScanResult.WHITE);
                } else {
                    cloudVerdict.setResult(ScanResult.BLACK);
                    cloudVerdict.setScore(VirusNameParser.classify(name));
                }
                AppInfoFiller.fillAppInfo(this.context, cloudVerdict, this.config.getStats());
                cloudVerdict.getFilePath();
                cloudVerdict.getProperty("md5");
                cloudVerdict.getName();
            } else if (new File(scanEvent.getFilePath()).length() > this.config.getMaxSizeBytes()) {
                cloudVerdict = new ScanOutput(scanEvent);
                cloudVerdict.setResult(ScanResult.GREY);
                AppInfoFiller.fillAppInfo(this.context, cloudVerdict, this.config.getStats());
                Logger.info("LocalScanController", "local scan, input file is larger  , skip ");
            } else {
                AppInfoFiller.fillPathOrPackage(this.context, scanEvent);
                // With no filter, or when the filter accepts the target, the engine scans it
                // below. A rejected target is marked WHITE at once and cached.
                if (this.scanFileBase == null || this.scanFileBase.accepts(scanEvent)) {
                    cloudVerdict = null;
                } else {
                    cloudVerdict = new ScanOutput(scanEvent);
                    cloudVerdict.setResult(ScanResult.WHITE);
                    AppInfoFiller.fillAppInfo(this.context, cloudVerdict, this.config.getStats());
                    if (this.engineBase != null) {
                        this.engineBase.put(cloudVerdict);
                    }
                    cloudVerdict.getFilePath();
                    cloudVerdict.getProperty("md5");
                }
            }
            // Engine verdicts are given app info and cached. A cached verdict found above is not
            // written back.
            if (cloudVerdict == null) {
                cloudVerdict = this.scanEngine.scanTarget(scanEvent);
                AppInfoFiller.fillAppInfo(this.context, cloudVerdict, this.config.getStats());
                if (this.engineBase != null) {
                    this.engineBase.put(cloudVerdict);
                }
            }
        } else {
            AppInfoFiller.fillAppName(this.context, scanEvent, getConfig());
            cloudVerdict = new ScanOutput(scanEvent);
            cloudVerdict.setResult(ScanResult.HASH_EXCEPTION);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        // The duration covers lookup and scan. The start time is when scanning began.
        cloudVerdict.setDuration(currentTimeMillis2 - currentTimeMillis);
        cloudVerdict.setStartTime(currentTimeMillis);
        return cloudVerdict;
    }

    @Override
    public final ScanOutput createScanResult(ScanTarget scanEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanEvent}, this, changeQuickRedirect, false, 1540,
                new Class[]{ScanTarget.class}, ScanOutput.class);
        if (result.isSupported) {
            return (ScanOutput) result.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long createdAt = this.config.getStats().getCreatedAt();
        ScanOutput scanFile = scanFile(scanEvent);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        // A configured minimum of zero turns the padding off.
        if (createdAt == 0) {
            return scanFile;
        }
        // Pad the scan so that it takes at least the configured time
        if (currentTimeMillis2 < createdAt) {
            try {
                Thread.sleep(createdAt - currentTimeMillis2);
            } catch (InterruptedException e) {
            }
        }
        return scanFile;
    }

    @Override
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], void.class).isSupported) {
            return;
        }
        // The worker is only asked to stop through requestStop. This method does not wait for it.
        this.stopRequested.set(true);
        this.aborted.set(false);
        PooledController worker = this.worker;
        if (worker != null) {
            worker.requestStop();
        }
    }

    @Override
    public final void scan(Source source, ScanCallback scanCallback) {
        if (PatchProxy.proxy(new Object[]{source, scanCallback}, this, changeQuickRedirect, false, 1541,
                new Class[]{Source.class, ScanCallback.class}, void.class).isSupported) {
            return;
        }
        this.stopRequested.set(false);
        // engineBase must be a ResultCache here, as built by accept, or the cast throws.
        if (this.engineBase != null) {
            ((ResultCache) this.engineBase).setEngineVersion(this.scanEngine.getEngineVersion());
            ((ResultCache) this.engineBase).setSiglibVersion(this.scanEngine.getSigLibVersion());
        }
        this.pendingResults.clear();
        // Each scan call makes a new fixed pool of threadCount threads with an unbounded queue,
        // and the worker is its first task.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(this.threadCount, this.threadCount,
                0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque());
        this.worker = new PooledController(this, threadPoolExecutor, scanCallback, source);
        threadPoolExecutor.execute(this.worker);
    }

    @Override
    public final boolean accept(InstalledPackageSource packageScanEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageScanEvent}, this, changeQuickRedirect, false, 1538,
                new Class[]{InstalledPackageSource.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The cache is built only when config is enabled, and it carries the engine and signature
        // library versions. The method returns true in every case.
        if (this.config.isEnabled()) {
            ResultCacheBuilder cacheBuilder = new ResultCacheBuilder(this.context);
            cacheBuilder.setEngineVersion(this.scanEngine.getEngineVersion()).setSiglibVersion(this.scanEngine.getSigLibVersion());
            this.engineBase = cacheBuilder.build();
        }
        if (this.useLocalEngine) {
            this.scanFileBase = new PackageFilter(this.context);
        }
        return true;
    }

    @Override
    public final String getName() {
        return "local";
    }

    @Override
    public final void enqueue(ScanTarget scanEvent) {
        if (PatchProxy.proxy(new Object[]{scanEvent}, this, changeQuickRedirect, false, 1545,
                new Class[]{ScanTarget.class}, void.class).isSupported) {
            return;
        }
        // Keyed by path hash, so a duplicate path hash replaces the earlier target.
        this.pendingResults.put(scanEvent.getPathHash(), scanEvent);
    }

    @Override
    public final boolean isScanning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1543, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        PooledController worker = this.worker;
        // True while a worker exists and has not reported ready. It is false before the first scan
        // and after release.
        return worker == null ? false : !worker.isReady();
    }

    @Override
    public final FlagSet getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1544, new Class[0],
                FlagSet.class);
        if (result.isSupported) {
            return (FlagSet) result.result;
        }
        // Null until a config is set, a case that build rejects.
        return this.config == null ? null : this.config.getStats();
    }

    @Override
    public final void release() {
        // Drops the worker reference, so isScanning returns false afterwards.
        this.worker = null;
    }
}
