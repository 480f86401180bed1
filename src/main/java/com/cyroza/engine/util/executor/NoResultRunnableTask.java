/*
 * Adapts a plain Runnable for submit(Runnable): the worker runs it and the future then completes
 * with null.
 */
package com.cyroza.engine.util.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Completes the future with null after the run, also when the runnable throws.
 */
public final class NoResultRunnableTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Runnable runnable;
    final RecyclableThreadPool pool;
    final TaskFuture future;

    NoResultRunnableTask(RecyclableThreadPool recyclableThreadPool, Runnable runnable, TaskFuture taskFuture) {
        this.pool = recyclableThreadPool;
        this.runnable = runnable;
        this.future = taskFuture;
    }

    public final void run() {
        // A handled PatchProxy hook replaces the whole body, including completing the future.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], Void.TYPE).isSupported) {
            try {
                this.runnable.run();
                // Reached only when run() returns normally; the catch below completes the future
                // the same way, so callers cannot tell success from failure by the value.
                TaskFuture.setResult(this.future, null);
            } catch (Exception e) {
                e.printStackTrace();
                TaskFuture.setResult(this.future, null);
            }
        }
    }
}
