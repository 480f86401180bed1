/*
 * Batches scan targets from a traversal and sends each batch to CloudScanController for cloud
 * scanning. onItem looks up each target in the hash cache that submitFirst loads. Size and hash
 * failures are reported at once through reportResult, and the other targets are queued in
 * scanList. A batch is posted as a CloudScanTask when it reaches 1000 targets, when its time slot
 * runs out, or when onDone fires, and a new list then takes its place. stop and finish start a
 * cache flush, run the base step, then shut down the controller's executor.
 */
package com.cyroza.engine.cloud.controller;

import android.text.TextUtils;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects scan targets from a traversal into batches and posts each batch as a CloudScanTask.
 * Lookups use a path-hash-keyed cache loaded once in submitFirst.
 */
public final class CacheScanController extends ScanControlRunnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Multiplier on baseInterval for the batch time slot. It starts at 1 and grows by one at each
     * flush in onItem while the next product stays under 10000.
     */
    private int timeFactor;
    /**
     * The current batch. It is replaced rather than cleared after posting, because the posted
     * CloudScanTask keeps and iterates the list it was given.
     */
    private List scanList;
    /**
     * Cached outputs keyed by path hash, or null when the controller has no engineBase. It is also
     * handed to each posted CloudScanTask.
     */
    private HashMap hashCache;
    private final long baseInterval;
    /**
     * Start of the current time slot. startRound sets it, and each flush in onItem resets it.
     */
    private long startTime;
    /**
     * Cache hits since the last flush in onItem. More hits make the time slot shorter.
     */
    private int hitCount;
    final CloudScanController controller;

    /**
     * The controller's cloudConfig must be set before construction, because baseInterval is read
     * from it here and never again.
     */
    public CacheScanController(CloudScanController cloudScanController, ScanCallback scanCallback, Source scanner) {
        super(scanCallback, scanner);
        this.timeFactor = 1;
        this.scanList = new ArrayList();
        this.controller = cloudScanController;
        baseInterval = controller.cloudConfig.getBatchInterval();
    }

    /**
     * Handles a target that will not join a batch. The task is dispatched first, then an output
     * carrying the given result and app info goes to the handler.
     */
    private void reportResult(ScanTarget scanEvent, ScanResult scanResult) {
        if (PatchProxy.proxy(new Object[]{scanEvent, scanResult}, this, changeQuickRedirect, false, 1489,
                new Class[]{ScanTarget.class, ScanResult.class}, void.class).isSupported) {
            return;
        }
        super.dispatchTask(scanEvent);
        ScanOutput scanOutput = new ScanOutput(scanEvent);
        scanOutput.setResult(scanResult);
        AppInfoFiller.fillAppInfo(controller.context, scanOutput, controller.cloudConfig.getFlags());
        handler.sendResult(scanOutput);
    }

    private void startFlushThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], void.class).isSupported) {
            return;
        }
        // The flush runs on its own thread, so stop and finish do not wait for it to end.
        Thread thread = new Thread(new CacheFlushTask(controller));
        thread.start();
    }

    @Override
    public final void startRound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1479, new Class[0], void.class).isSupported) {
            return;
        }
        // Without this, startTime would still be 0, so elapsed would be huge and the first onItem
        // would flush at once.
        this.startTime = System.currentTimeMillis();
        super.startRound();
    }

    @Override
    public final void onDone(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1482,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Posts whatever is left in the batch, however small, before the base class handles the
        // end. Targets added since the last flush still get scanned.
        if (!this.scanList.isEmpty()) {
            post(new CloudScanTask(controller, this.scanList, this.hashCache, handler));
            this.scanList = new ArrayList();
        }
        super.onDone(i);
    }

    @Override
    public final void onScanSingleEnd(ScanOutput cloudResult) {
        if (PatchProxy.proxy(new Object[]{cloudResult}, this, changeQuickRedirect, false, 1484,
                new Class[]{ScanOutput.class}, void.class).isSupported) {
            return;
        }
        super.onScanSingleEnd(cloudResult);
    }

    /**
     * Returns false only when a check of the controller's stopped flag sees it set. Every other
     * path returns true, including the reported failures.
     */
    @Override
    public final boolean onItem(ScanTarget scanEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scanEvent}, this, changeQuickRedirect, false, 1481,
                new Class[]{ScanTarget.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        CloudScanController.ensurePathHash(scanEvent);
        String pathHash = scanEvent.getPathHash();
        // An empty path hash is reported as HASH_EXCEPTION and returns true, so the traversal goes on.
        if (TextUtils.isEmpty(pathHash)) {
            StringBuilder stringBuilder = new StringBuilder("calc fast hash failed:");
            stringBuilder.append(scanEvent.getFilePath());
            reportResult(scanEvent, ScanResult.HASH_EXCEPTION);

        } else if (controller.stopped.get()) {
            return false;
        } else {
            // A null hashCache makes every target a miss.
            ScanOutput cloudResult = this.hashCache != null ? (ScanOutput) this.hashCache.get(pathHash) : null;
            if (cloudResult != null) {
                // On a cache hit, only empty package name and appName values are filled from the cached
                // output. Values already present are kept.
                if (TextUtils.isEmpty(scanEvent.getPackageName())) {
                    scanEvent.setPackageName(cloudResult.getFilePath());
                }
                if (TextUtils.isEmpty(scanEvent.getExtra("appName"))) {
                    scanEvent.putExtra("appName", cloudResult.getProperty("appName"));
                }
                AppInfoFiller.fillAppName(controller.context, scanEvent, controller.getConfig());
                // A target larger than the configured maximum is reported DISABLE and not queued,
                // on a hit and on a miss alike.
                if (new File(scanEvent.getFilePath()).length() > controller.cloudConfig.getMaxSizeBytes()) {
                    reportResult(scanEvent, ScanResult.DISABLE);
                } else {
                    // On a hit, the md5 comes from the cached output's md5 property. If that is
                    // empty, md5Provider computes one from the file. If that is also empty, the
                    // target is reported HASH_EXCEPTION.
                    String property = cloudResult.getProperty("md5");
                    if (TextUtils.isEmpty(property) && TextUtils.isEmpty(property = controller.md5Provider.format(scanEvent.getFilePath()))) {
                        reportResult(scanEvent, ScanResult.HASH_EXCEPTION);
                    } else {
                        scanEvent.setFileMd5(property);
                        this.scanList.add(scanEvent);
                    }
                }
                // Counted for every hit, even when the target was reported instead of queued.
                this.hitCount++;
            } else {
                AppInfoFiller.fillAppName(controller.context, scanEvent, controller.getConfig());
                if (new File(scanEvent.getFilePath()).length() > controller.cloudConfig.getMaxSizeBytes()) {
                    reportResult(scanEvent, ScanResult.DISABLE);
                } else {
                    // On a miss, the target's own md5 extra is tried before one is computed.
                    String property = scanEvent.getExtra("md5");
                    if (TextUtils.isEmpty(property) && TextUtils.isEmpty(property = controller.md5Provider.format(scanEvent.getFilePath()))) {
                        reportResult(scanEvent, ScanResult.HASH_EXCEPTION);
                    } else {
                        scanEvent.setFileMd5(property);
                        this.scanList.add(scanEvent);
                    }
                }
            }
            // Checked again after the target is handled, so a stop seen here returns before any
            // batch is posted.
            if (controller.stopped.get()) {
                return false;
            }
            long elapsed = System.currentTimeMillis() - this.startTime;
            int hits = this.hitCount;
            // A zero hit count is treated as one to keep the divisor nonzero, which gives the full
            // slot.
            if (hits == 0) {
                hits = 1;
            }
            // Flush the batch when it is full or its time slot (shorter with more cache hits) has passed
            if (this.scanList.size() >= 1000 || elapsed >= (((long) this.timeFactor) * this.baseInterval) / ((long) hits)) {
                new StringBuilder("mScanList.size()=").append(this.scanList.size()).append(" Time").append((((long) this.timeFactor) * this.baseInterval) / ((long) hits));
                // With baseInterval 2000, timeFactor goes 1, 2, 3, 4 and then stays at 4, since
                // 5*2000 is not under 10000.
                if (((long) (this.timeFactor + 1)) * this.baseInterval < 10000) {
                    this.timeFactor++;
                }
                // After posting, the list, the slot start and the hit count all restart for the
                // next batch.
                post(new CloudScanTask(this.controller, this.scanList, this.hashCache, this.handler));
                this.scanList = new ArrayList();
                this.startTime = System.currentTimeMillis();
                this.hitCount = 0;
            }
        }
        return true;
    }

    @Override
    public final boolean post(Runnable runnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 1488,
                new Class[]{Runnable.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Batches go to controller.submit, and its return value is passed back unchanged.
        return this.controller.submit(runnable);
    }

    @Override
    public final void submitFirst() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], void.class).isSupported) {
            return;
        }
        // The cache is loaded before super.submitFirst(). With no engineBase it stays null, and
        // every lookup in onItem misses.
        this.hashCache = this.controller.engineBase != null ? this.controller.engineBase.loadAll() : null;
        super.submitFirst();
    }

    @Override
    public final void dispatchTask(ScanTarget scanEvent) {
        if (PatchProxy.proxy(new Object[]{scanEvent}, this, changeQuickRedirect, false, 1483,
                new Class[]{ScanTarget.class}, void.class).isSupported) {
            return;
        }
        super.dispatchTask(scanEvent);
    }

    @Override
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485, new Class[0], void.class).isSupported) {
            return;
        }
        // Order is flush thread, base stop, then executor shutdown. finish below keeps the same
        // order.
        startFlushThread();
        super.stop();
        CloudScanController.shutdownExecutor(this.controller);
    }

    @Override
    public final void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], void.class).isSupported) {
            return;
        }
        startFlushThread();
        super.finish();
        CloudScanController.shutdownExecutor(this.controller);
    }
}
