/*
 * Combines a local and a cloud scan controller. Each target is looked up in the cloud cache and,
 * if no accepted verdict is found, scanned locally; a missing cache entry can also start one
 * background cloud batch. scan() runs each request as a ParallelScanController on a single-thread
 * executor guarded by lock and tracks only the latest request. ControllerBuilder fills the
 * package-private fields before use.
 */
package com.cyroza.engine.cloud.controller;

import android.content.Context;

import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.cache.ResourceInfo;
import com.cyroza.engine.cache.ResourceState;
import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.result.ResultSelector;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.source.SingleDirSource;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ParallelController extends ScanControllerBase {

    final Context context;
    /**
     * Guards the executor field; scanCloudThenLocal uses this instance's monitor instead for the
     * cloud-start flag.
     */
    final Object lock = new Object();

    ScanControllerBase firstController;
    ScanControllerBase secondController;
    /**
     * Set by build(): 1 for the controller named "local", 2 for the other.
     */
    int firstPriority;
    int secondPriority;

    ResultSelector truster;

    private ParallelScanController pendingTask;
    private InstalledPackageSource engineConfig;

    ResourceInfo config;

    /**
     * Volatile, though every access in this class goes through lock.
     */
    volatile ThreadPoolExecutor executor;

    /**
     * Static, so the flag is shared by every instance. CloudSourceScanTask clears it when its batch
     * ends.
     */
    static volatile boolean cloudScanStarted;

    private ParallelController(SdkModule module) {
        super(module);
        context = getSdkModule().getContext();
    }

    ParallelController(SdkModule module, byte b) {
        this(module);
    }

    /**
     * ALL accepts every verdict. Otherwise each verdict needs its matching state, HASH_EXCEPTION
     * is never accepted and unlisted verdicts are accepted. For example, GREY with only the WHITE
     * and BLACK states set is rejected.
     */
    boolean isAcceptedResult(ScanOutput result) {
        if (config.hasState(ResourceState.ALL)) {
            return true;
        }
        switch (result.getResult()) {
            case WHITE:
                return config.hasState(ResourceState.WHITE);
            case GREY:
                return config.hasState(ResourceState.GREY);
            case BLACK:
                return config.hasState(ResourceState.BLACK);
            case UNKNOWN:
                return config.hasState(ResourceState.UNKNOWN);
            case FAILURE:
                return config.hasState(ResourceState.FAILURE);
            case HASH_EXCEPTION:
                return false;
            case TIMEOUT:
                return config.hasState(ResourceState.TIMEOUT);
            default:
                return true;
        }
    }

    /**
     * Later executeTask calls return false until scan() creates a new executor.
     */
    void shutdownExecutor() {
        synchronized (lock) {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    private boolean executeTask(Runnable task) {
        synchronized (lock) {
            if (executor == null) {
                return false;
            }
            executor.execute(task);
            return true;
        }
    }

    /**
     * The CloudScanController of the two is used for the cache and the other is cast to
     * LocalScanController, so any other pairing throws ClassCastException.
     */
    private ScanOutput scanCloudThenLocal(ScanTarget file) {
        LocalScanController local;
        CloudScanController cloud;
        if (secondController instanceof CloudScanController) {
            local = (LocalScanController) firstController;
            cloud = (CloudScanController) secondController;

        } else {
            local = (LocalScanController) secondController;
            cloud = (CloudScanController) firstController;
        }
        ScanOutput r = cloud.getCachedResult(file);
        // The cached verdict is returned only when it exists, is not UNKNOWN and isAcceptedResult
        // returns true. Every other case falls through to the local scan.
        if (r == null || r.getResult() == ScanResult.UNKNOWN || !isAcceptedResult(r)) {
            new StringBuilder("cannot get cloud cache: ").append(file.getFilePath()).append(" : ").append(cloudScanStarted);
        } else {
            file.getFilePath();
            r.getResult();
            return r;
        }
        // Only a missing entry starts a batch; an UNKNOWN or rejected verdict goes straight to the
        // local scan.
        if (r == null) {
            // The test and set of the static flag happen together under this controller's monitor,
            // so concurrent misses here start one batch.
            synchronized (this) {
                if (!cloudScanStarted) {
                    cloudScanStarted = true;
                    new StringBuilder("start cloud scan : ").append(cloudScanStarted);
                    // An installed app triggers a batch over the source kept by accept(); if
                    // accept() never ran, CloudSourceScanTask falls back to installed packages.
                    CloudSourceScanTask task = file.isInstalled() ?
                            new CloudSourceScanTask(cloud, engineConfig)
                            : new CloudSourceScanTask(cloud, new SingleDirSource(file.getFilePath()));
                    new Thread(task).start();
                }
            }
        }
        // The batch runs on its own thread, so it does not delay this local result.
        r = local.scanFile(file);
        new StringBuilder("local scan finish: ").append(file.getFilePath());
        return r;
    }

    @Override
    public final ScanOutput createScanResult(ScanTarget file) {
        long time = System.currentTimeMillis();
        // createdAt acts as a minimum time per scan in milliseconds; zero skips the wait.
        long createdAt = config.getFlags().getCreatedAt();
        ScanOutput r = scanCloudThenLocal(file);
        long timeSpent = System.currentTimeMillis() - time;
        if (createdAt == 0) {
            return r;
        }
        // Wait out the rest of the configured interval before returning
        if (timeSpent < createdAt) {
            try {
                // For example, createdAt 300 with a 120 ms scan sleeps 180 ms. An interrupt cuts
                // the sleep short, and the result is still returned.
                Thread.sleep(createdAt - timeSpent);
            } catch (InterruptedException ignore) {

            }
        }
        return r;
    }

    @Override
    public final void stop() {
        pendingTask.requestStop();
    }

    @Override
    public final void scan(Source config, ScanCallback callback) {
        // With one core thread and one maximum thread, queued requests run one at a time in
        // arrival order.
        synchronized (lock) {
            if (executor == null || executor.isShutdown()) {
                LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
                executor = new ThreadPoolExecutor(1, 1, 500, TimeUnit.MILLISECONDS, queue);
            }
        }
        // Only the latest request is kept, so stop() and isScanning() see that one alone.
        pendingTask = new ParallelScanController(this, callback, config);
        executeTask(pendingTask);
    }

    @Override
    public final boolean accept(InstalledPackageSource config) {
        // Both controllers are asked even when the first refuses, and the source is kept for the
        // cloud batch either way.
        boolean firstAccepted = firstController.accept(config);
        boolean secondAccepted = secondController.accept(config);
        this.engineConfig = config;
        return firstAccepted && secondAccepted;
    }

    @Override
    public final String getName() {
        return "parallel";
    }

    @Override
    public final void enqueue(ScanTarget file) {
        firstController.enqueue(file);
        secondController.enqueue(file);
    }

    @Override
    public final boolean isScanning() {
        // Read once, so a concurrent release() cannot null it between the check and the call.
        ParallelScanController task = pendingTask;
        if (task == null) {
            return false;
        }
        // Scanning while the latest request is unfinished or while either inner controller reports
        // scanning.
        return !task.isReady() || firstController.isScanning() || secondController.isScanning();
    }

    @Override
    public final FlagSet getConfig() {
        if (config == null) {
            return null;
        }
        return config.getFlags();
    }

    @Override
    public final void release() {
        // isScanning reports false afterwards; the executor keeps running.
        this.pendingTask = null;
    }
}
