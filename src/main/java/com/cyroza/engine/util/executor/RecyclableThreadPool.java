/*
 * Executor that keeps at most maxPoolSize worker threads, each pulling tasks from one shared queue
 * and retiring after ten idle minutes, so threads are made on demand and released when quiet.
 * submit wraps the task together with its TaskFuture, points the future back at the wrapper for
 * cancellation, and hands it to execute, which queues it and may start a worker. Shutting down
 * clears the queue, sets a volatile flag and interrupts every worker; workers leave the list as
 * they exit, which awaitTermination waits on. invokeAll and invokeAny are left to the PatchProxy
 * hook and otherwise throw UnsupportedOperationException.
 */
package com.cyroza.engine.util.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RecyclableThreadPool implements ExecutorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int maxPoolSize;
    private final String namePrefix;
    /**
     * Numbers worker names; it only grows, so a worker started after others retired takes the next
     * number rather than a reused one.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    final BlockingQueue taskQueue;
    /**
     * Volatile so a worker's loop sees the flag set by shutdown on another thread.
     */
    volatile boolean shutdown;
    /**
     * How long an idle worker waits on the queue before it retires.
     */
    final long keepAliveMillis;
    /**
     * Guarded by its own monitor, which also serves as the wait and notify object between
     * awaitTermination and exiting workers.
     */
    final List workers = new LinkedList();

    public RecyclableThreadPool(int maxPoolSize, String namePrefix) {
        // The unbounded LinkedBlockingQueue means add in execute never fails for lack of room.
        this(maxPoolSize, new LinkedBlockingQueue(), namePrefix);
    }

    private RecyclableThreadPool(int maxPoolSize, BlockingQueue blockingQueue, String namePrefix) {
        this.maxPoolSize = maxPoolSize;
        this.taskQueue = blockingQueue;
        // 600000 ms is ten minutes.
        this.keepAliveMillis = 600000;
        this.namePrefix = namePrefix;
    }

    /**
     * Backs TaskFuture.cancel. With z set, a worker whose currentTask is this runnable is
     * interrupted and true is returned, though an interrupt only signals the thread; otherwise, or
     * if no worker holds it, the result is whether the queue still held it.
     */
    public final boolean removeTask(Runnable runnable, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable, z ? (byte) 1 : 0}, this, changeQuickRedirect, false, 1121, new Class[]{Runnable.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (z) {
            synchronized (this.workers) {
                Iterator it = this.workers.iterator();
                while (it.hasNext()) {
                    PoolWorker poolWorker = (PoolWorker) it.next();
                    if (poolWorker.currentTask == runnable) {
                        poolWorker.interrupt();
                        return true;
                    }
                }
            }
        }
        return this.taskQueue.remove(runnable);
    }

    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(j), timeUnit}, this, changeQuickRedirect, false, 1125, new Class[]{Long.TYPE, TimeUnit.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Holds the list's monitor; wait releases it so exiting workers can remove themselves and
        // call notifyAll.
        synchronized (this.workers) {
            while (!this.workers.isEmpty()) {
                long currentTimeMillis = System.currentTimeMillis();
                long millis = timeUnit.toMillis(j);
                this.workers.wait(millis);
                // A wait that ran the full timeout means the list did not empty in time, so false;
                // an earlier wake-up rechecks the list and waits again with the full timeout.
                if (System.currentTimeMillis() - currentTimeMillis >= millis) {
                    return false;
                }
            }
            return true;
        }
    }

    public final void execute(Runnable runnable) {
        // After shutdown the runnable is dropped without an exception, unlike submit, which throws
        // RejectedExecutionException.
        if (!PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 1120, new Class[]{Runnable.class}, Void.TYPE).isSupported && !this.shutdown) {
            // Queued before the size check, so an idle worker already polling may take it.
            this.taskQueue.add(runnable);
            synchronized (this.workers) {
                // A new worker starts on every call while fewer than maxPoolSize exist, even if
                // others sit idle; with maxPoolSize 2, three quick calls start two workers and the
                // third task waits in the queue.
                if (this.workers.size() < this.maxPoolSize) {
                    PoolWorker poolWorker;
                    if (this.namePrefix != null) {
                        // With prefix "scan" the first two workers are named scan-0 and scan-1.
                        poolWorker = new PoolWorker(this, this.namePrefix + "-" + this.threadCounter.getAndIncrement());
                    } else {
                        poolWorker = new PoolWorker(this);
                    }
                    // Added to the list before start, so the worker's removal on exit has an entry
                    // to remove.
                    this.workers.add(poolWorker);
                    poolWorker.start();
                }
            }
        }
    }

    public final List invokeAll(Collection collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, this, changeQuickRedirect, false, 1129, new Class[]{Collection.class}, List.class);
        if (!proxy.isSupported) {
            throw new UnsupportedOperationException();
        }
        return (List) proxy.result;
    }

    public final List invokeAll(Collection collection, long j, TimeUnit timeUnit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection, Long.valueOf(j), timeUnit}, this, changeQuickRedirect, false, 1130, new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, List.class);
        if (!proxy.isSupported) {
            throw new UnsupportedOperationException();
        }
        return (List) proxy.result;
    }

    public final Object invokeAny(Collection collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, this, changeQuickRedirect, false, 1131, new Class[]{Collection.class}, Object.class);
        if (!proxy.isSupported) {
            throw new UnsupportedOperationException();
        }
        return proxy.result;
    }

    public final Object invokeAny(Collection collection, long j, TimeUnit timeUnit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection, Long.valueOf(j), timeUnit}, this, changeQuickRedirect, false, 1132, new Class[]{Collection.class, Long.TYPE, TimeUnit.class}, Object.class);
        if (!proxy.isSupported) {
            throw new UnsupportedOperationException();
        }
        return proxy.result;
    }

    public final boolean isShutdown() {
        return this.shutdown;
    }

    public final boolean isTerminated() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1124, new Class[0], Boolean.TYPE);
        // Terminated needs both the flag and an empty worker list, so it lags shutdown until every
        // worker has left its loop.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.shutdown && this.workers.isEmpty();
    }

    public final void shutdown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1122, new Class[0], Void.TYPE).isSupported) {
            // Queued tasks are discarded before the flag is set, so workers interrupted next find
            // nothing left to run.
            this.taskQueue.clear();
            this.shutdown = true;
            synchronized (this.workers) {
                Iterator it = this.workers.iterator();
                while (it.hasNext()) {
                    ((Thread) it.next()).interrupt();
                }
            }
        }
    }

    public final List shutdownNow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1123, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        LinkedList linkedList = new LinkedList();
        // Moves the waiting tasks into the returned list; for submitted tasks these are the
        // wrappers built by submit.
        this.taskQueue.drainTo(linkedList);
        this.taskQueue.clear();
        this.shutdown = true;
        synchronized (this.workers) {
            Iterator it = this.workers.iterator();
            while (it.hasNext()) {
                ((Thread) it.next()).interrupt();
            }
        }
        return linkedList;
    }

    public final Future submit(Runnable runnable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 1128, new Class[]{Runnable.class}, Future.class);
        if (proxy.isSupported) {
            return (Future) proxy.result;
        }
        if (!this.shutdown) {
            TaskFuture taskFuture = new TaskFuture(this);
            NoResultRunnableTask noResultRunnableTask = new NoResultRunnableTask(this, runnable, taskFuture);
            // Linked before execute so cancel can find the wrapper in the queue or in a worker's
            // currentTask.
            taskFuture.task = noResultRunnableTask;
            execute(noResultRunnableTask);
            return taskFuture;
        }
        // Reached once shutdown or shutdownNow has been called.
        throw new RejectedExecutionException("This executive service is shut down already.");
    }

    public final Future submit(Runnable runnable, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable, obj}, this, changeQuickRedirect, false, 1127, new Class[]{Runnable.class, Object.class}, Future.class);
        if (proxy.isSupported) {
            return (Future) proxy.result;
        }
        if (!this.shutdown) {
            TaskFuture taskFuture = new TaskFuture(this);
            RunnableResultTask runnableResultTask = new RunnableResultTask(this, runnable, taskFuture, obj);
            taskFuture.task = runnableResultTask;
            execute(runnableResultTask);
            return taskFuture;
        }
        throw new RejectedExecutionException("This executive service is shut down already.");
    }

    public final Future submit(Callable callable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callable}, this, changeQuickRedirect, false, 1126, new Class[]{Callable.class}, Future.class);
        if (proxy.isSupported) {
            return (Future) proxy.result;
        }
        if (!this.shutdown) {
            TaskFuture taskFuture = new TaskFuture(this);
            CallableTask callableTask = new CallableTask(this, callable, taskFuture);
            taskFuture.task = callableTask;
            execute(callableTask);
            return taskFuture;
        }
        throw new RejectedExecutionException("This executive service is shut down already.");
    }
}
