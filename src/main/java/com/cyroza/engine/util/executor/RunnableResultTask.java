package com.cyroza.engine.util.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The result is fixed at submit time and delivered only if the runnable finishes without an
 * exception. On failure the future completes with null.
 */
public final class RunnableResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Object result;
    final Runnable runnable;
    final RecyclableThreadPool pool;
    final TaskFuture future;

    RunnableResultTask(RecyclableThreadPool recyclableThreadPool, Runnable runnable, TaskFuture taskFuture, Object obj) {
        this.pool = recyclableThreadPool;
        this.runnable = runnable;
        this.future = taskFuture;
        this.result = obj;
    }

    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1118, new Class[0], Void.TYPE).isSupported) {
            try {
                this.runnable.run();
                TaskFuture.setResult(this.future, this.result);
            } catch (Exception e) {
                e.printStackTrace();
                TaskFuture.setResult(this.future, null);
            }
        }
    }
}
