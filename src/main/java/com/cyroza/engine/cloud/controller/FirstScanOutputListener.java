/*
 * Receives the first controller's callbacks for one round and feeds them into the
 * ParallelScanController that created it. Targets are recorded in firstBatch and passed on through
 * onItem, and totals go through onCount. In parallel mode a result is either paired with a stored
 * supplement output of the same path hash or parked in firstResults until that output arrives.
 * Otherwise an accepted result is parked and queued in pendingBatch for a second-controller scan,
 * and any other result is sent alone. Chosen outputs reach the controller's handler through
 * sendResult, and onScanFinished hands the last total from onTotalFound to onDone for the round's
 * finish check.
 */
package com.cyroza.engine.cloud.controller;

import android.util.SparseArray;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class FirstScanOutputListener implements ScanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ParallelScanController controller;
    /**
     * Last count from onTotalFound; onScanFinished passes it to onDone, so it should be set before
     * the first scan finishes.
     */
    private int totalFound;
    /**
     * Set through setListener; each callback that uses it checks for null, so before setListener
     * runs only the controller hears about start, finish and cancel.
     */
    private ScanStateListener listener;
    final ParallelController owner;

    FirstScanOutputListener(ParallelController owner,
                            ParallelScanController controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public final void onScanCancel() {
        // Cancel goes only to the state listener; the controller's maps, batches and counters are
        // left as they are.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1513, new Class[0], Void.TYPE).isSupported && this.listener != null) {
            this.listener.onScanCancel();
        }
    }

    @Override
    public final void onTotalFound(int totalFound3) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(totalFound3)}, this, changeQuickRedirect, false, 1510, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.totalFound = totalFound3;
            // onCount stores the total that onDone and onScanSingleEnd compare completeCount
            // against, and passes it to the controller's own output listener.
            this.controller.onCount(totalFound3);
        }
    }

    @Override
    public final void setListener(ScanStateListener scanStateListener) {
        this.listener = scanStateListener;
    }

    @Override
    public final void onTaskAdded(ScanTarget scanTarget) {
        if (!PatchProxy.proxy(new Object[]{scanTarget}, this, changeQuickRedirect, false, 1511, new Class[]{ScanTarget.class}, Void.TYPE).isSupported) {
            // firstBatch collects each target added this round; in parallel mode startRound hands
            // it to the second controller, and onScanEnd reports its size.
            this.controller.firstBatch.add(scanTarget);
            // onItem forwards the target to the controller's output listener unless a stop has
            // been requested.
            this.controller.onItem(scanTarget);
        }
    }

    @Override
    public final void onScanResult(ScanOutput scanOutput) {
        if (!PatchProxy.proxy(new Object[]{scanOutput}, this, changeQuickRedirect, false, 1512, new Class[]{ScanOutput.class}, Void.TYPE).isSupported) {
            ScanOutput supClound;
            if (!PatchProxy.proxy(new Object[]{this.controller, scanOutput}, (Object) null, ParallelScanController.changeQuickRedirect, true, 1630, new Class[]{ParallelScanController.class, ScanOutput.class}, Void.TYPE).isSupported) {
                scanOutput.getFilePath();
                scanOutput.getName();
                // parallelMode is set in startRound when the owner's config has ResourceState.ALL.
                if (this.controller.parallelMode) {
                    supClound = (ScanOutput) this.controller.supplementResults.get(scanOutput.getPathHash());
                    // No supplement output for this path hash yet: the result waits in
                    // firstResults, and SupplementScanOutputListener pairs it when the matching
                    // output comes in.
                    if (supClound == null) {
                        this.controller.firstResults.put(scanOutput.getPathHash(), scanOutput);
                        return;
                    }
                    // Keys are the owner's two priorities; truster.select receives both outputs,
                    // and only its pick is sent for this path.
                    SparseArray<ScanOutput> localResultWrapper = new SparseArray<>();
                    localResultWrapper.put(this.controller.owner.firstPriority, scanOutput);
                    localResultWrapper.put(this.controller.owner.secondPriority, supClound);
                    supClound = this.controller.owner.truster.select(localResultWrapper);
                    this.controller.handler.sendResult(supClound);
                } else if (this.controller.owner.isAcceptedResult(scanOutput)) {
                    this.controller.firstResults.put(scanOutput.getPathHash(), scanOutput);
                    ScanTarget currentTask = new ScanTarget(scanOutput);
                    this.controller.pendingBatch.add(currentTask);
                    // Queued targets go out in groups of at least 3, and only while
                    // secondController.isScanning() is false; the rest are flushed when the scan
                    // finishes.
                    if (this.controller.pendingBatch.size() >= 3 && !this.controller.owner.secondController.isScanning()) {
                        this.controller.submitSupplement(this.controller.pendingBatch);
                        this.controller.pendingBatch = new ArrayList();
                    }
                } else {
                    // Result not accepted: the second slot is null, so truster.select decides from
                    // the first output alone and nothing is sent to the second controller.
                    SparseArray<ScanOutput> candidates = new SparseArray<>();
                    candidates.put(this.controller.owner.firstPriority, scanOutput);
                    candidates.put(this.controller.owner.secondPriority, null);
                    supClound = this.controller.owner.truster.select(candidates);
                    this.controller.handler.sendResult(supClound);
                }
            }
        }
    }

    @Override
    public final void onScanStart(List list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1509, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.controller.onStart();
            if (this.listener != null) {
                this.listener.onScanStart();
            }
        }
    }

    @Override
    public final void onScanFinished() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1514, new Class[0], Void.TYPE).isSupported) {
            Logger.log("first engine scanFinished");
            // onDone runs before the leftover batch is flushed, so its check counts only results
            // already delivered; queued results reach the handler later through the supplement
            // scan.
            this.controller.onDone(this.totalFound);
            // When the second controller is still busy, the leftover batch stays in pendingBatch
            // and SupplementScanOutputListener.onScanFinished submits it once that scan ends.
            if (!this.controller.parallelMode && !this.owner.secondController.isScanning()) {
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
    }
}
