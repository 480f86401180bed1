/*
 * Runs a submitted Callable on a pool worker and hands its value to the task's future, so a thread
 * blocked in get() wakes up.
 */
package com.cyroza.engine.util.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

/**
 * An exception from call() is only printed, and the future then completes with null.
 */
public final class CallableTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Callable callable;
    final RecyclableThreadPool pool;
    final TaskFuture future;

    CallableTask(RecyclableThreadPool recyclableThreadPool, Callable callable2, TaskFuture taskFuture) {
        this.pool = recyclableThreadPool;
        this.callable = callable2;
        this.future = taskFuture;
    }

    public final void run() {
        // When the PatchProxy hook reports the call as handled, the whole body is skipped and the
        // future is not completed here.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1119, new Class[0], Void.TYPE).isSupported) {
            try {
                TaskFuture.setResult(this.future, this.callable.call());
            } catch (Exception e) {
                e.printStackTrace();
                // Completing with null still counts the latch down, so get() callers are released
                // after a failed call.
                TaskFuture.setResult(this.future, null);
            }
        }
    }
}
