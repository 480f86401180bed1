/*
 * Drives a round in which the owner's firstController scans the data source through a
 * FirstScanOutputListener, while the second controller scans targets handed over through
 * submitSupplement. firstResults and supplementResults are shared by both listeners and keyed by
 * path hash, so whichever output of a pair arrives second finds the other and sends the chosen
 * result to this runnable's handler. stop and finish also shut down the owner's executor, and
 * onScanStart and onScanEnd time the round for a CloudScanReport.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.cache.ResourceState;
import com.cyroza.engine.logsend.LogManager;
import com.cyroza.engine.d.a.cloud.CloudScanReport;
import com.cyroza.engine.source.ListSource;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the first controller on the round's source and sends its targets to the second controller,
 * pairing the two outputs by path hash.
 */
public final class ParallelScanController extends ScanControlRunnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, every target goes to the second controller in one batch; when false, only
     * accepted first results go, in batches.
     */
    boolean parallelMode = false;

    final ParallelController owner;
    /**
     * Both listeners read and write these maps from their callbacks, hence the synchronized
     * wrappers.
     */
    final Map firstResults = Collections.synchronizedMap(new HashMap());

    final Map supplementResults = Collections.synchronizedMap(new HashMap());

    /**
     * Targets added through FirstScanOutputListener.onTaskAdded; created anew in startRound.
     */
    List firstBatch;

    /**
     * Accepted first results waiting for the second controller; after each submit a new list takes
     * its place instead of clearing it.
     */
    List pendingBatch;
    private boolean finished;
    private long startTime;
    private long endTime;

    public ParallelScanController(ParallelController owner, ScanCallback firstOutputListener,
                                  Source scanDataSource) {
        super(firstOutputListener, scanDataSource);
        this.owner = owner;
    }

    void submitSupplement(List targets) {
        if (!PatchProxy.proxy(new Object[]{targets}, this, changeQuickRedirect, false, 1627, new Class[]{List.class}, Void.TYPE).isSupported) {
            Logger.logFormat("ParallelScanController", "submitSupplement %d", Integer.valueOf(targets == null ? 0 : targets.size()));
            // Null or empty lists are only logged; each non-empty batch starts its own
            // second-controller scan with a new SupplementScanOutputListener that posts to this
            // runnable's handler.
            if (targets != null && !targets.isEmpty()) {
                ListSource listSource = new ListSource(targets);
                this.owner.secondController.scan(listSource, new SupplementScanOutputListener(this.owner, this, this.handler));
            }
        }
    }

    @Override
    public final void startRound() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1626, new Class[0], Void.TYPE).isSupported) {
            this.firstBatch = new ArrayList();
            this.pendingBatch = new ArrayList();
            // super.startRound resets stopping and completeCount and reports the scan start; its
            // call to submitFirst does nothing in this class.
            super.startRound();
            Source source = getDataSource();
            new StringBuilder("firstController: ").append(this.owner.firstController.getClass());
            // Both lists must already exist here because FirstScanOutputListener appends to them.
            this.owner.firstController.scan(source, new FirstScanOutputListener(this.owner, this));
            // In parallel mode firstBatch is handed over as it stands once firstController.scan
            // returns.
            if (this.owner.config.hasState(ResourceState.ALL)) {
                this.parallelMode = true;
                submitSupplement(this.firstBatch);
            }
        }
    }

    /**
     * Empty, so the base startRound posts no ScanCallbackProxy; the targets come from the first
     * controller's listener instead.
     */
    @Override
    public final void submitFirst() {
    }

    @Override
    public final boolean post(Runnable runnable) {
        return false;
    }

    @Override
    public final void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1624, new Class[0], Void.TYPE).isSupported) {
            // super.stop reports the cancel and quits the looper before the owner's executor is
            // shut down.
            super.stop();
            this.owner.shutdownExecutor();
        }
    }

    @Override
    public final void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1625, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            this.owner.shutdownExecutor();
        }
    }

    @Override
    public final void onScanStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1628, new Class[0], Void.TYPE).isSupported) {
            super.onScanStart();
            // startTime is the base of the duration that onScanEnd reports.
            this.startTime = System.currentTimeMillis();
            this.finished = false;
        }
    }

    @Override
    public final void onScanEnd() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1629, new Class[0], Void.TYPE).isSupported) {
            super.onScanEnd();
            this.finished = true;
            this.endTime = System.currentTimeMillis();
            // The duration is endTime minus the startTime set in onScanStart; with start 1000
            // and end 4500 it reports 3500 ms.
            LogManager.log(new CloudScanReport(this.owner.context, "0", this.firstBatch.size(), this.endTime - this.startTime, -1, "", this.endTime));
        }
    }
}
