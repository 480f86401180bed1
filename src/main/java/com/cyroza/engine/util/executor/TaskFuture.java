package com.cyroza.engine.util.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Completed at most once through a one-count latch. A task's exceptions are never delivered: a
 * failed task completes it with a null result, and a cancelled task releases it.
 */
public final class TaskFuture implements Future {
    public static ChangeQuickRedirect changeQuickRedirect;
    Object result;
    private boolean cancelled;
    final RecyclableThreadPool pool;
    /**
     * Set by submit right after construction. cancel() needs it to find the queued or running
     * wrapper.
     */
    Runnable task;
    final CountDownLatch latch;

    TaskFuture(RecyclableThreadPool recyclableThreadPool) {
        this.pool = recyclableThreadPool;
        this.latch = new CountDownLatch(1);
    }

    // Stores the result and releases any waiting get() callers.
    static void setResult(TaskFuture taskFuture, Object obj) {
        if (PatchProxy.proxy(new Object[]{taskFuture, obj}, (Object) null, changeQuickRedirect, true, 1139, new Class[]{TaskFuture.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writing the result before countDown() lets a thread returning from await() see it.
        taskFuture.result = obj;
        taskFuture.latch.countDown();
    }

    public final boolean cancel(boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{z ? (byte) 1 : 0}, this, changeQuickRedirect, false, 1135, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        RecyclableThreadPool recyclableThreadPool = this.pool;
        // True when the task was taken off the queue or its worker was interrupted. The latch is
        // then released so waiting get() callers return.
        this.cancelled = recyclableThreadPool.removeTask(this.task, z);
        if (this.cancelled) {
            this.latch.countDown();
        }
        return this.cancelled;
    }

    public final Object get() throws InterruptedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1137, new Class[0], Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        this.latch.await();
        return this.result;
    }

    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), timeUnit}, this, changeQuickRedirect, false, 1138, new Class[]{Long.TYPE, TimeUnit.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // A timeout throws, so it is told apart from a null result.
        if (!this.latch.await(j, timeUnit)) {
            throw new TimeoutException();
        }
        return this.result;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isDone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1136, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.latch.getCount() == 0;
    }
}
