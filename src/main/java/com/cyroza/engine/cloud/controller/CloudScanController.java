/*
 * Decides for each file whether to reuse a cached cloud verdict or ask the scan engine, and runs
 * whole-source scans on a worker pool. Single files go through createScanResult, batches go
 * through scanBatch, and scanAll seeds the cache with hash-only MD5 placeholder entries that later
 * force a cloud query. Network state, a ConnectionPolicy set, a NetworkRule and a daily mobile
 * data budget kept in Preferences gate the cloud calls in createScanResult and scanBatch. The
 * cache exists only after accept runs; before that engineBase is null and every lookup acts as a
 * miss. scan, stop and shutdownExecutor coordinate through lock, stopped and currentTask.
 */
package com.cyroza.engine.cloud.controller;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.config.Preferences;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.core.result.ResultCacheBuilder;
import com.cyroza.engine.cache.CacheConfig;
import com.cyroza.engine.cache.ConnectionPolicy;
import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.cache.NetworkRule;
import com.cyroza.engine.cache.NetworkType;
import com.cyroza.engine.d.a.filter.PackageFilter;
import com.cyroza.engine.d.a.cloud.ScanEngine;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.cyroza.engine.scan.util.HashFormatter;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.NetworkUtils;
import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CloudScanController extends ScanControllerBase {
    /**
     * Checked at the start of most methods: when PatchProxy reports the call as supported, its
     * result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "CloudScanController";
    private CacheScanController currentTask;
    ThreadPoolExecutor executor;
    boolean localScanEnabled;
    HashFormatter md5Provider;
    /**
     * Guards executor, which scan creates, submit uses and shutdownExecutor clears, possibly from
     * different threads.
     */
    final Object lock = new Object();
    /**
     * Zero until accept runs, and zero means cached results never expire.
     */
    private long cacheExpireMillis;
    /**
     * Mobile bytes counted for the current day, mirrored in the "TotalDataConsumed" preference by
     * recordDataConsumed.
     */
    private long totalDataConsumed;
    /**
     * Set by stop and cleared at the start of each scan.
     */
    final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Filled by enqueue and keyed by path hash; the synchronized wrapper makes single put and get
     * calls thread-safe.
     */
    final Map pendingTasks = Collections.synchronizedMap(new HashMap());
    long lastScanTime;
    /**
     * Worker count for the pool that scan builds; the builder replaces values of zero or less with
     * 3.
     */
    int threadCount;
    ScanEngine scanner;
    CacheConfig cloudConfig;
    /**
     * Initialized after the superclass constructor returns, from the SdkModule passed in; build
     * rejects a null value.
     */
    final Context context = getSdkModule().getContext();

    private CloudScanController(SdkModule sdkModule) {
        super(sdkModule);
    }

    /* synthetic */ CloudScanController(SdkModule sdkModule, byte b) {
        // Package-visible entry used by CloudScanControllerBuilder; the byte argument only selects
        // this overload.
        this(sdkModule);
    }

    /**
     * Days are counted as whole days since the epoch, so 172,800,000 ms gives day index 2. When
     * the stored day differs, the total restarts at bytes; otherwise bytes is added to the stored
     * total. Calling with 0 only rolls the day over. The method is synchronized so concurrent
     * callers do not lose additions.
     */
    synchronized void recordDataConsumed(long bytes) {
        if (PatchProxy.proxy(new Object[]{new Long(bytes)}, this, changeQuickRedirect, false, 1565, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // traffic over wifi is not counted
        if (NetworkUtils.getNetworkType(this.context) == 1) {
            return;
        }
        Preferences settings = getSettings();
        long j = settings.getLong("DataConsumeRecordDay");
        long currentTimeMillis = System.currentTimeMillis() / 86400000;
        // Today is written before the old value j is compared, so the next call already sees the
        // current day.
        settings.putLong("DataConsumeRecordDay", currentTimeMillis);
        if (j != currentTimeMillis) {
            this.totalDataConsumed = bytes;
            settings.putLong("TotalDataConsumed", bytes);
        } else {
            this.totalDataConsumed = settings.getLong("TotalDataConsumed") + bytes;
            settings.putLong("TotalDataConsumed", this.totalDataConsumed);
        }
    }

    /**
     * Returns false when no pool exists, for example after shutdownExecutor; holding the lock
     * keeps the pool from being cleared between the null check and execute.
     */
    boolean submit(Runnable task) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1573, new Class[]{Runnable.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (this.lock) {
            if (this.executor == null) {
                return false;
            }
            this.executor.execute(task);
            return true;
        }
    }

    /**
     * With cacheExpireMillis of 7,200,000, a result whose modifyTime is 7,200,000 ms old or more
     * counts as expired. A null result never counts as expired, so callers must test for null
     * separately.
     */
    boolean isCacheExpired(ScanOutput result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1576, new Class[]{ScanOutput.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : result != null && this.cacheExpireMillis != 0 && System.currentTimeMillis() - result.getLongProperty("modifyTime") >= this.cacheExpireMillis;
    }

    /**
     * MD5 results are the hash-only placeholders written by scanAll, so the reuse checks treat
     * them as still needing a cloud scan.
     */
    static boolean isMd5Result(ScanOutput result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 1577, new Class[]{ScanOutput.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : result != null && ScanResult.MD5.equals(result.getResult());
    }

    // shuts the worker pool down so that the next scan creates a new one
    static void shutdownExecutor(CloudScanController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, null, changeQuickRedirect, true, 1582, new Class[]{CloudScanController.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (controller.lock) {
            if (controller.executor != null) {
                // shutdown lets queued tasks finish; clearing the field makes submit return false
                // and makes scan build a new pool.
                controller.executor.shutdown();
                controller.executor = null;
            }
        }
    }

    /**
     * Fills the path hash only when it is empty, so a value already set is kept.
     * Every cache lookup in this class is preceded by this call.
     */
    static void ensurePathHash(ScanTarget info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 1579, new Class[]{ScanTarget.class}, Void.TYPE).isSupported || !TextUtils.isEmpty(info.getPathHash())) {
            return;
        }
        info.setPathHash(ScanTarget.hashPath(info.getFilePath()));
    }

    /**
     * Checks run in this order: connectivity, isCacheEnabled, the daily mobile budget, then the
     * policies. A negative data limit turns the budget off. With a limit of 1,000,000 and
     * 1,000,001 bytes used today, mobile scans are refused until the day index changes. The budget
     * is checked before ALWAYS, so ALWAYS does not lift it, and OFF wins over ALWAYS.
     */
    final boolean isScanAllowed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1574, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Logger.warn(TAG, "Network is not connected!");
            return false;
        } else if (!isCacheEnabled()) {
            return false;
        } else {
            int networkType = NetworkUtils.getNetworkType(this.context);
            if (networkType != 1) {
                long dataLimit = this.cloudConfig.getDataLimit();
                if (dataLimit >= 0) {
                    // Zero bytes only moves the counter to today, so yesterday's usage does not
                    // block today's scans.
                    recordDataConsumed(0L);
                    if (this.totalDataConsumed > dataLimit) {
                        Logger.info("CloudScan", "cloud scan disable, reason: mTotalDataConsumed: %s is larger than limit: %s", Long.valueOf(this.totalDataConsumed), Long.valueOf(dataLimit));
                        return false;
                    }
                }
            }
            if (this.cloudConfig.hasPolicy(ConnectionPolicy.OFF)) {
                Logger.info("CloudScan", "cloud scan disable, reason: CloudEngineConfig.AvailableCond.OFF");
                return false;
            } else if (this.cloudConfig.hasPolicy(ConnectionPolicy.ALWAYS)) {
                return true;
            } else {
                boolean z = false;
                // Codes 1 to 4 map to the WIFI, MOBILE_2G, MOBILE_3G and MOBILE_4G policies; any
                // other code refuses the scan.
                switch (networkType) {
                    case 1:
                        z = this.cloudConfig.hasPolicy(ConnectionPolicy.WIFI);
                        break;
                    case 2:
                        z = this.cloudConfig.hasPolicy(ConnectionPolicy.MOBILE_2G);
                        break;
                    case 3:
                        z = this.cloudConfig.hasPolicy(ConnectionPolicy.MOBILE_3G);
                        break;
                    case 4:
                        z = this.cloudConfig.hasPolicy(ConnectionPolicy.MOBILE_4G);
                        break;
                    default:
                        Logger.info("CloudScan", "cloud scan disable, reason: unknow network: %s", Integer.valueOf(networkType));
                        break;
                }
                return z;
            }
        }
    }

    /**
     * A false result makes createScanResult ignore a cached verdict and rescan. A disabled rule
     * forbids reuse and ALWAYS permits it. An unknown network code also permits reuse, whereas
     * isScanAllowed refuses unknown codes.
     */
    final boolean isAllowedByCondition() {
        NetworkType networkType;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1575, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        NetworkRule rule = this.cloudConfig.getRule();
        if (!rule.isEnabled()) {
            return false;
        }
        if (rule.hasType(NetworkType.ALWAYS)) {
            return true;
        }
        int typeCode = NetworkUtils.getNetworkType(this.context);
        switch (typeCode) {
            case 1:
                networkType = NetworkType.WIFI;
                break;
            case 2:
                networkType = NetworkType.MOBILE_2G;
                break;
            case 3:
                networkType = NetworkType.MOBILE_3G;
                break;
            case 4:
                networkType = NetworkType.MOBILE_4G;
                break;
            default:
                return true;
        }
        return rule.hasType(networkType);
    }

    /**
     * The file MD5 is taken from the first non-empty of these: the target's own, the cached "md5"
     * property, or md5Provider. A cached verdict is reused only if it is permitted, present,
     * unexpired and not an MD5 placeholder. When scanning is not allowed, a cached non-placeholder
     * result is returned, or else a DISABLE result.
     */
    @Override
    public final ScanOutput createScanResult(ScanTarget info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1567, new Class[]{ScanTarget.class}, ScanOutput.class);
        if (proxy.isSupported) {
            return (ScanOutput) proxy.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long createdAt = this.cloudConfig.getFlags().getCreatedAt();
        long scanStart = System.currentTimeMillis();
        info.getFilePath();
        ensurePathHash(info);
        String fileMd5 = info.getFileMd5();
        // engineBase is null until accept builds it, and until then this lookup always misses.
        ScanOutput result = this.engineBase != null ? this.engineBase.get(info) : null;
        if (TextUtils.isEmpty(fileMd5) && result != null) {
            fileMd5 = result.getProperty("md5");
        }
        if (TextUtils.isEmpty(fileMd5)) {
            // md5Provider is reached only when neither the target nor the cache supplied a hash.
            fileMd5 = this.md5Provider.format(info.getFilePath());
        }
        // Stored back on info so that the scanner call below receives the resolved hash.
        info.setFileMd5(fileMd5);
        info.getFilePath();
        ScanOutput scanOutput = null;
        if (isScanAllowed()) {
            if (!isAllowedByCondition() || result == null || isCacheExpired(result) || isMd5Result(result)) {
                // The fresh result replaces any existing cache entry, and its getEndTime value is
                // added to the data counter.
                result = this.scanner.scan(info);
                AppInfoFiller.fillAppInfo(this.context, result, this.cloudConfig.getFlags());
                if (this.engineBase != null) {
                    this.engineBase.put(result);
                }
                recordDataConsumed(result.getEndTime());
            } else {
                AppInfoFiller.fillAppInfo(this.context, result, this.cloudConfig.getFlags());
            }
        } else {
            if (this.engineBase != null) {
                scanOutput = this.engineBase.get(info);
            }
            if (scanOutput != null && scanOutput.getResult() != ScanResult.MD5) {
                result = scanOutput;
            } else {
                // A DISABLE result is built around info and is never written to the cache.
                result = new ScanOutput(info);
                result.setResult(ScanResult.DISABLE);
            }
            AppInfoFiller.fillAppInfo(this.context, result, this.cloudConfig.getFlags());
        }
        long scanEnd = System.currentTimeMillis();
        // Start time and duration cover the lookup and the scan, but not the padding sleep below.
        result.setStartTime(scanStart);
        result.setDuration(scanEnd - scanStart);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (createdAt != 0) {
            // stretch the call to the configured minimum duration
            if (elapsed < createdAt) {
                try {
                    // An interrupt ends the wait early, and the result is still returned.
                    Thread.sleep(createdAt - elapsed);
                } catch (InterruptedException e) {
                }
            }
            return result;
        }
        return result;
    }

    @Override
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The scanner and the running task are
        // both cancelled, and scan() later clears the flag and resumes the scanner.
        this.stopped.set(true);
        this.scanner.cancel();
        if (this.currentTask != null) {
            // finish is called only on the task that the latest scan created.
            this.currentTask.finish();
        }
    }

    /**
     * Each call replaces currentTask, so isScanning only reflects the latest scan.
     */
    @Override
    public final void scan(Source source, final ScanCallback scanCallback) {
        if (PatchProxy.proxy(new Object[]{source, scanCallback}, this, changeQuickRedirect, false, 1568, new Class[]{Source.class, ScanCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lastScanTime = System.currentTimeMillis();
        // Cleared before the scanner resumes, so a stop from an earlier run does not carry over.
        this.stopped.set(false);
        this.scanner.resume();
        synchronized (this.lock) {
            // A fixed pool of threadCount threads with an unbounded queue, so extra tasks wait
            // instead of being rejected.
            if (this.executor == null || this.executor.isShutdown()) {
                this.executor = new ThreadPoolExecutor(this.threadCount, this.threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
            }
        }
        this.currentTask = new CacheScanController(this, scanCallback, source);
        // If shutdownExecutor runs after the pool is created, submit returns false and this task
        // does not run.
        submit(this.currentTask);
    }

    /**
     * With a rule value of 24, the expiry becomes 86,400,000 ms. This must run before any cache
     * lookup, because engineBase stays null until then.
     */
    @Override
    public final boolean accept(InstalledPackageSource source) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1566, new Class[]{InstalledPackageSource.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // the rule value is given in hours
        this.cacheExpireMillis = this.cloudConfig.getRule().getMinSize() * 60L * 60L * 1000L;
        // Each call builds a new cache sized by the rule's max size, replacing any earlier one.
        ResultCacheBuilder resultCacheBuilder = new ResultCacheBuilder(this.context);
        resultCacheBuilder.setMaxSize(this.cloudConfig.getRule().getMaxSize());
        this.engineBase = resultCacheBuilder.build();
        // Both branches return true; localScanEnabled only decides whether a PackageFilter is
        // installed as scanFileBase.
        if (this.localScanEnabled) {
            this.scanFileBase = new PackageFilter(this.context);
            return true;
        }
        return true;
    }

    /**
     * Seeds the cache with hash-only entries for every file up to getMaxSizeBytes long, without
     * contacting the cloud. Entries that already hold an md5 property are left alone. New or
     * hash-less entries get the uppercase file MD5 and an MD5 result, which later lookups treat as
     * needing a cloud scan. Returns false only when the cache, the source or its list is missing.
     */
    public final boolean scanAll(Source source) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1578, new Class[]{Source.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.engineBase == null || source == null) {
            return false;
        }
        List collect = source.collect();
        if (collect == null) {
            return false;
        }
        long maxSizeBytes = this.cloudConfig.getMaxSizeBytes();
        Iterator it = collect.iterator();
        while (it.hasNext()) {
            ScanTarget scanTarget = (ScanTarget) it.next();
            if (new File(scanTarget.getFilePath()).length() <= maxSizeBytes) {
                ensurePathHash(scanTarget);
                ScanOutput result = this.engineBase != null ? this.engineBase.get(scanTarget) : null;
                if (result == null) {
                    result = new ScanOutput(scanTarget);
                } else if (!TextUtils.isEmpty(result.getProperty("md5"))) {
                    continue;
                }
                String fileMd5Upper = Md5Utils.fileMd5Upper(scanTarget.getFilePath());
                // A file whose hash cannot be computed gets no cache entry.
                if (!TextUtils.isEmpty(fileMd5Upper)) {
                    result.setMd5(fileMd5Upper);
                    result.setResult(ScanResult.MD5);
                    this.engineBase.put(result);
                }
                scanTarget.getPackageName();
            }
        }
        return true;
    }

    @Override
    public final String getName() {
        return "cloud";
    }

    /**
     * Picks targets with no cached result, an expired one, or an MD5 placeholder, and sends at
     * most 100 of them to the scanner in one scanBatch call.
     */
    public final void scanBatch(Source source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1581, new Class[]{Source.class}, Void.TYPE).isSupported) {
            return;
        }
        // When scanning is not allowed, this waits getTimeout ms and returns, so a calling loop
        // does not spin.
        if (!isScanAllowed()) {
            long timeout = this.cloudConfig.getTimeout();
            try {
                Thread.sleep(timeout);
                return;
            } catch (InterruptedException e) {
                return;
            }
        }
        List collect = source.collect();
        ArrayList arrayList = new ArrayList();
        Iterator it = collect.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ScanTarget scanTarget = (ScanTarget) it.next();
            ensurePathHash(scanTarget);
            ScanOutput cached = this.engineBase != null ? this.engineBase.get(scanTarget) : null;
            if (cached == null || isCacheExpired(cached) || isMd5Result(cached)) {
                // A placeholder's stored hash is reused, so files seeded by scanAll skip both the
                // size check and the hashing.
                String property = cached != null ? cached.getProperty("md5") : null;
                if (TextUtils.isEmpty(property)) {
                    // A file exactly getMaxSizeBytes long is skipped here, although scanAll
                    // accepts it.
                    if (new File(scanTarget.getFilePath()).length() >= this.cloudConfig.getMaxSizeBytes()) {
                        Logger.info(TAG, "cloud scan skip, for too large \uff1a" + scanTarget.getFilePath());
                        continue;
                    }
                    property = this.md5Provider.format(scanTarget.getFilePath());
                }
                scanTarget.setFileMd5(property);
                // A target whose hash is still empty is left out of the batch.
                if (!TextUtils.isEmpty(property)) {
                    arrayList.add(scanTarget);
                    new StringBuilder("add app to cloud scan: ").append(scanTarget.getFilePath());
                    // The batch stops at 100 targets, and the remaining targets are left for a
                    // later call.
                    if (arrayList.size() >= 100) {
                        break;
                    }
                }
                if (arrayList.size() >= 1000) {
                    break;
                }
            } else {
                new StringBuilder("cloud scan skip by cache: ").append(scanTarget.getFilePath());
                continue;
            }
        }
        // With nothing to send, the method returns without touching the data counter.
        if (arrayList.isEmpty()) {
            return;
        }
        List<ScanOutput> scanBatch = this.scanner.scanBatch(arrayList);
        long total = 0;
        for (ScanOutput scanOutput : scanBatch) {
            // FAILURE results are not cached, so their targets qualify again on the next call;
            // their getEndTime values still count toward the total.
            if (scanOutput.getResult() != ScanResult.FAILURE) {
                AppInfoFiller.fillAppInfo(this.context, scanOutput, this.cloudConfig.getFlags());
                if (this.engineBase != null) {
                    this.engineBase.put(scanOutput);
                }
            }
            total += scanOutput.getEndTime();
        }
        recordDataConsumed(total);
    }

    /**
     * Entries are keyed by path hash, so a second target with the same path hash replaces the first.
     */
    @Override
    public final void enqueue(ScanTarget info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1572, new Class[]{ScanTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        info.getFilePath();
        // The path hash is not filled in here, so targets whose path hash is unset all share one
        // key.
        this.pendingTasks.put(info.getPathHash(), info);
    }

    /**
     * Returns null for a missing, expired or MD5-placeholder entry and never contacts the scanner.
     * Unlike createScanResult, it ignores isAllowedByCondition.
     */
    public final ScanOutput getCachedResult(ScanTarget info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1580, new Class[]{ScanTarget.class}, ScanOutput.class);
        if (proxy.isSupported) {
            return (ScanOutput) proxy.result;
        }
        ensurePathHash(info);
        ScanOutput result = this.engineBase != null ? this.engineBase.get(info) : null;
        return (result == null || isCacheExpired(result) || isMd5Result(result)) ? null : result;
    }

    /**
     * False before the first scan and after release; otherwise true until the latest task reports
     * isReady.
     */
    @Override
    public final boolean isScanning() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1570, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.currentTask == null) {
            return false;
        }
        return !this.currentTask.isReady();
    }

    /**
     * Returns the config's FlagSet, or null when cloudConfig is null.
     */
    @Override
    public final FlagSet getConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1571, new Class[0], FlagSet.class);
        if (proxy.isSupported) {
            return (FlagSet) proxy.result;
        }
        if (this.cloudConfig == null) {
            return null;
        }
        return this.cloudConfig.getFlags();
    }

    /**
     * Only drops the task reference; the pool and the cache remain, and isScanning returns false
     * until the next scan.
     */
    @Override
    public final void release() {
        this.currentTask = null;
    }
}
