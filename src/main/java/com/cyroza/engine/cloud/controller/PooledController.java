/*
 * Extends ScanControlRunnable so that dispatching a target also posts a ScanTask for it. Item
 * handling first fills the app name from the scanner's context and config. Ending the session
 * halts the engine and shuts the executor down, after which posting is refused rather than thrown.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.util.AppInfoFiller;
import com.cyroza.engine.source.Source;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Session that hands each dispatched scan target to the given executor as a ScanTask. Stop and
 * finish also halt the scanner's engine.
 */
public final class PooledController extends ScanControlRunnable {

    final LocalScanController scanner;
    private final ThreadPoolExecutor executor;

    private volatile boolean stopped, closed;
    private final Object lock = new Object();

    public PooledController(LocalScanController scanner, ThreadPoolExecutor executor, ScanCallback callback, Source source) {
        super(callback, source);
        this.scanner = scanner;
        this.executor = executor;
        stopped = false;
        closed = false;
    }

    private void runStopTask() {
        // The engine stop runs on its own thread, so stop() and finish() return without waiting
        // for the engine to halt.
        StopTask task = new StopTask(scanner, (byte) 0);
        new Thread(task).start();
    }

    @Override
    public final void startRound() {
        super.startRound();
    }

    @Override
    public final void onScanSingleEnd(ScanOutput scanOutput) {
        super.onScanSingleEnd(scanOutput);
    }

    @Override
    public final boolean onItem(ScanTarget request) {
        // The app name is filled before super.onItem, so the base class receives the updated
        // target.
        AppInfoFiller.fillAppName(scanner.context, request, scanner.getConfig());
        return super.onItem(request);
    }

    @Override
    public final boolean post(Runnable task) {
        // A null or shut-down executor makes post return false instead of letting submit throw
        // RejectedExecutionException.
        synchronized (this) {
            if (executor == null || executor.isShutdown()) {
                return false;
            }
            executor.submit(task);
            return true;
        }
    }

    @Override
    public final void submitFirst() {
        synchronized (lock) {
            stopped = true;
        }
        super.submitFirst();
    }

    @Override
    public final void dispatchTask(ScanTarget request) {
        // The ScanTask is posted before the base dispatch, and post's return value is not checked,
        // so the target is still passed to super.dispatchTask.
        post(new ScanTask(scanner, request, handler));
        super.dispatchTask(request);
    }

    @Override
    public final void stop() {
        // The engine stop starts first and runs concurrently with the base stop.
        runStopTask();
        super.stop();
        synchronized (lock) {
            closed = true;
        }
        // shutdown() lets queued ScanTasks still run, but later post calls return false.
        executor.shutdown();
    }

    @Override
    public final void finish() {
        runStopTask();
        super.finish();
        synchronized (lock) {
            closed = true;
        }
        executor.shutdown();
    }
}
