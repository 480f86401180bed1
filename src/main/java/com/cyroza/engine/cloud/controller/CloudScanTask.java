/*
 * Handles one batch of targets from CacheScanController. Each target gets its app name and a task
 * notice. A target still in pendingTasks is reported TIMEOUT, and a usable cached result is sent
 * as it is. The rest are queued for one scanBatch call, or reported DISABLE when scanning is not
 * allowed and no usable stored result exists. Batch results get a start time, an equal share of
 * the time since lastScanTime, app info and a cache write, and are then sent. Once a check sees
 * the controller's stopped flag set, the task ends with no further sends.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CloudScanTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List scanList;
    private final ScanHandler resultSink;
    /**
     * Path-hash cache from CacheScanController. When it is null, each lookup asks engineBase
     * directly.
     */
    private final HashMap cacheMap;
    final CloudScanController controller;

    public CloudScanTask(CloudScanController cloudScanController, List list, HashMap hashMap, ScanHandler scanHandler) {
        this.controller = cloudScanController;
        this.scanList = list;
        this.resultSink = scanHandler;
        this.cacheMap = hashMap;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], void.class).isSupported) {
            return;
        }
        // Both flags are read once, so a change during the run does not affect this batch.
        boolean isScanAllowed = this.controller.isScanAllowed();
        boolean isCacheEnabled = this.controller.isCacheEnabled();
        // Targets to scan. It is set to null on stop, so the batch scan below is skipped.
        List arrayList = new ArrayList();
        Iterator it = this.scanList.iterator();
        while (it.hasNext()) {
            ScanTarget scanEvent = (ScanTarget) it.next();
            if (this.controller.stopped.get()) {
                arrayList = null;
                break;
            }
            AppInfoFiller.fillAppName(this.controller.context, scanEvent, this.controller.getConfig());
            // The task notice goes out before any result for the same target.
            this.resultSink.sendTask(scanEvent);
            // A path hash present in pendingTasks is reported TIMEOUT and not scanned.
            if (this.controller.pendingTasks.get(scanEvent.getPathHash()) != null) {
                ScanOutput scanOutput = new ScanOutput(scanEvent);
                scanOutput.setResult(ScanResult.TIMEOUT);
                AppInfoFiller.fillAppInfo(this.controller.context, scanOutput, this.controller.cloudConfig.getFlags());
                this.resultSink.sendResult(scanOutput);
                Logger.info("CloudScanController", "cloud scan skip, for timeout");
            } else if (this.controller.stopped.get()) {
                arrayList = null;
                break;
            } else {
                ScanOutput cloudResult = null;
                if (this.cacheMap != null) {
                    cloudResult = (ScanOutput) this.cacheMap.get(scanEvent.getPathHash());
                } else if (this.controller.engineBase != null) {
                    cloudResult = this.controller.engineBase.get(scanEvent);
                }
                // The cached result is used only when caching is on, the result exists, it is not
                // expired and it is not an MD5 result. If any check fails, the target is scanned
                // again or handled by the fallback below.
                if (!isCacheEnabled || cloudResult == null || this.controller.isCacheExpired(cloudResult) || CloudScanController.isMd5Result(cloudResult)) {
                    if (isScanAllowed) {
                        arrayList.add(scanEvent);
                    } else {
                        // With scanning not allowed, the stored result decides. If there is none,
                        // or it is MD5, the target gets DISABLE. Otherwise the target is still
                        // queued for scanBatch.
                        ScanOutput storedResult;
                        if (this.controller.engineBase != null) {
                            storedResult = this.controller.engineBase.get(scanEvent);
                        } else {
                            storedResult = null;
                        }
                        if (storedResult == null || storedResult.getResult() == ScanResult.MD5) {
                            ScanOutput disabledOutput = new ScanOutput(scanEvent);
                            disabledOutput.setResult(ScanResult.DISABLE);
                            AppInfoFiller.fillAppInfo(this.controller.context, disabledOutput, this.controller.cloudConfig.getFlags());
                            if (this.controller.stopped.get()) {
                                arrayList = null;
                                break;
                            }
                            this.resultSink.sendResult(disabledOutput);
                        } else {
                            AppInfoFiller.fillAppInfo(this.controller.context, storedResult, this.controller.cloudConfig.getFlags());
                            arrayList.add(scanEvent);
                        }
                    }
                } else {
                    AppInfoFiller.fillAppInfo(this.controller.context, cloudResult, this.controller.cloudConfig.getFlags());
                    if (this.controller.stopped.get()) {
                        arrayList = null;
                        break;
                    }
                    this.resultSink.sendResult(cloudResult);
                }
            }
        }
        if (arrayList != null && !arrayList.isEmpty()) {
            List scanBatch = this.controller.scanner.scanBatch(arrayList);
            long currentTimeMillis = System.currentTimeMillis();
            long dataSize = 0;
            // Each result gets the same share of the time since lastScanTime. For example, 1000 ms
            // over 4 results gives 250 ms each.
            long perItemDuration = (currentTimeMillis - this.controller.lastScanTime) / ((long) scanBatch.size());
            Iterator resultIterator = scanBatch.iterator();
            while (resultIterator.hasNext()) {
                ScanOutput batchResult = (ScanOutput) resultIterator.next();
                if (this.controller.stopped.get()) {
                    return;
                }
                batchResult.setStartTime(currentTimeMillis);
                batchResult.setDuration(perItemDuration);
                AppInfoFiller.fillAppInfo(this.controller.context, batchResult, this.controller.cloudConfig.getFlags());
                if (this.controller.engineBase != null) {
                    this.controller.engineBase.put(batchResult);
                }
                if (this.controller.stopped.get()) {
                    return;
                }
                this.resultSink.sendResult(batchResult);
                // dataSize adds up those shares, so it equals perItemDuration times the number of
                // results sent. An early return on stop skips recordDataConsumed.
                dataSize += batchResult.getDuration();
            }
            this.controller.recordDataConsumed(dataSize);
        }
    }
}
