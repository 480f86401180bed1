/*
 * Worker thread that keeps taking tasks from the pool's shared queue until the pool shuts down or
 * no task arrives within the keep-alive time. On exit it removes itself from the pool's worker
 * list and, if it was the last one, wakes awaitTermination.
 */
package com.cyroza.engine.util.executor;

import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

public final class PoolWorker extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RecyclableThreadPool pool;
    /**
     * Set while a task runs so removeTask can find and interrupt the worker running a given task.
     */
    Runnable currentTask;

    PoolWorker(RecyclableThreadPool recyclableThreadPool) {
        this.pool = recyclableThreadPool;
    }

    PoolWorker(RecyclableThreadPool recyclableThreadPool, String str) {
        super(str);
        this.pool = recyclableThreadPool;
    }

    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1134, new Class[0], Void.TYPE).isSupported) {
            try {
                while (!this.pool.shutdown) {
                    try {
                        // Clears an interrupt left over from a cancelled task so the next poll
                        // does not throw at once.
                        Thread.interrupted();
                        if (this.pool.keepAliveMillis > 0) {
                            this.currentTask = (Runnable) this.pool.taskQueue.poll(this.pool.keepAliveMillis, TimeUnit.MILLISECONDS);
                        } else {
                            // With no keep-alive the worker exits as soon as the queue is empty.
                            this.currentTask = (Runnable) this.pool.taskQueue.poll();
                        }
                        if (this.currentTask != null) {
                            this.currentTask.run();
                            this.currentTask = null;
                        } else {
                            // No task arrived within the keep-alive time: the worker retires.
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait lands here, and the loop then rechecks the
                        // shutdown flag.
                        Logger.log("Util", "RecyclableThread meats: ", e);
                    }
                }
            } finally {
                synchronized (this.pool.workers) {
                    this.pool.workers.remove(this);
                    if (this.pool.workers.isEmpty()) {
                        this.pool.workers.notifyAll();
                    }
                }
            }
        }
    }
}
