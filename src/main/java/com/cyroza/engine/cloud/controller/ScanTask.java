/*
 * Scans one target on a pool thread and reports the verdict through a ScanHandler. A target whose
 * path hash already has an entry in the scanner's pendingResults is reported as TIMEOUT without
 * scanning. Otherwise the task waits while the scanner is aborted, scans, waits again, and sends
 * the result unless a stop was requested.
 */
package com.cyroza.engine.cloud.controller;

import android.text.TextUtils;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.cyroza.engine.util.Logger;

public final class ScanTask implements Runnable {

    final LocalScanController scanner;

    private final ScanTarget request;
    private final ScanHandler callback;

    public ScanTask(LocalScanController scanner, ScanTarget request, ScanHandler callback) {
        this.scanner = scanner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The path hash is computed on demand and stored on the target, because it keys the
        // pendingResults lookup.
        if (TextUtils.isEmpty(request.getPathHash())) {
            String hash = ScanTarget.hashPath(request.getFilePath());
            request.setPathHash(hash);
        }
        if (scanner.pendingResults.get(request.getPathHash()) != null) {
            ScanOutput r = new ScanOutput(request);
            r.setResult(ScanResult.TIMEOUT);
            AppInfoFiller.fillAppInfo(scanner.context, r, scanner.config.getStats());
            callback.sendResult(r);
            Logger.log("CloudScan", "%s is timeout, skip scanning", request.getFilePath());
            return;
        }
        if (scanner.stopRequested.get()) return;
        // Polls every 100 ms while aborted; a stop request ends the wait, and the task returns
        // without scanning.
        while (scanner.aborted.get() && !scanner.stopRequested.get())
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
            }
        if (scanner.stopRequested.get()) {
            return;
        }
        ScanOutput result = scanner.scanFile(request);
        while (scanner.aborted.get() && !scanner.stopRequested.get())
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
            }
        if (scanner.stopRequested.get()) {
            "result:".concat(result.toString());
            return;
        }
        callback.sendResult(result);
    }
}
