/*
 * Listens to one second-controller scan started by ParallelScanController.submitSupplement. Counts
 * and added targets are ignored, so the round's totals come from the first controller alone. Each
 * output is stored in supplementResults, and when the first output for the same path hash is
 * already in firstResults, the pair goes to truster.select and the pick is sent through
 * nextHandler. When the scan finishes, targets queued in the meantime start the next supplement
 * scan.
 */
package com.cyroza.engine.cloud.controller;

import android.util.SparseArray;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the second controller's outputs and merges them with the matching first output by
 * path hash.
 */
public final class SupplementScanOutputListener implements ScanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ParallelScanController controller;
    /**
     * The ParallelScanController's handler at submit time; onReset sets it to null.
     */
    private ScanHandler nextHandler;
    private ScanStateListener listener;

    final ParallelController owner;

    SupplementScanOutputListener(ParallelController owner,
                                 ParallelScanController controller,
                                 ScanHandler nextHandler
    ) {
        this.owner = owner;
        this.controller = controller;
        this.nextHandler = nextHandler;
    }

    @Override
    public final void onScanCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1622, new Class[0], Void.TYPE).isSupported && this.listener != null) {
            this.listener.onScanCancel();
        }
    }

    @Override
    public final void onTotalFound(int i) {
    }

    @Override
    public final void setListener(ScanStateListener scanStateListener) {
        this.listener = scanStateListener;
    }

    @Override
    public final void onTaskAdded(ScanTarget scanTarget) {
    }

    @Override
    public final void onScanResult(ScanOutput scanOutput) {
        ScanOutput sdkResult;
        if (!PatchProxy.proxy(new Object[]{scanOutput}, this, changeQuickRedirect, false, 1621, new Class[]{ScanOutput.class}, Void.TYPE).isSupported) {
            scanOutput.getFilePath();
            scanOutput.getName();
            sdkResult = (ScanOutput) this.controller.firstResults.get(scanOutput.getPathHash());
            // No first output yet: FirstScanOutputListener's parallel branch finds this one by
            // path hash when the first output arrives.
            if (sdkResult == null) {
                this.controller.supplementResults.put(scanOutput.getPathHash(), scanOutput);
                return;
            }
            // Stored even after a match, so a later lookup by path hash still finds it.
            this.controller.supplementResults.put(scanOutput.getPathHash(), scanOutput);
            SparseArray<ScanOutput> localResultWrapper = new SparseArray<>();
            // Same keys as in FirstScanOutputListener, so truster.select sees the first output at
            // firstPriority whichever side arrived last.
            localResultWrapper.put(this.owner.firstPriority, sdkResult);
            localResultWrapper.put(this.owner.secondPriority, scanOutput);
            sdkResult = this.owner.truster.select(localResultWrapper);
            this.nextHandler.sendResult(sdkResult);
        }
    }

    @Override
    public final void onScanStart(List list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1620, new Class[]{List.class}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onScanStart();
        }
    }

    @Override
    public final void onScanFinished() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1623, new Class[0], Void.TYPE).isSupported) {
            // Sequential mode only: batches held back while this scan ran are sent now, so each
            // finished supplement scan starts the next one until pendingBatch is empty at the end
            // of a scan.
            if (!this.controller.parallelMode && !this.controller.pendingBatch.isEmpty()) {
                this.controller.submitSupplement(this.controller.pendingBatch);
                this.controller.pendingBatch = new ArrayList();
            }
            if (this.listener != null) {
                this.listener.onScanEnd();
            }
        }
    }

    @Override
    public final void onReset() {
        this.nextHandler = null;
    }
}
