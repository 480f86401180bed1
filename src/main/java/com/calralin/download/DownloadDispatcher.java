/*
 * Routes task lifecycle events to one DownloadPolicy held by a process-wide singleton. Start and
 * completion events for a canceled task become a removeTask call instead of reaching the policy's
 * handler. Every dispatch method is synchronized on the singleton, so policy calls run one at a
 * time, while setCallback is not. With no callback set, events are dropped. Each method first lets
 * a Robust patch take the call through PatchProxy and returns early when one does.
 */
package com.calralin.download;

import com.kwad.sdk.core.download.DownloadParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every dispatched event; while null, dispatch methods do only their cancel check.
     */
    private DownloadPolicy callback;

    /**
     * The instance is built when this holder class is initialized, at the latest on the first
     * getInstance call, so the JVM's class-initialization lock makes creation thread-safe without
     * explicit locking.
     */
    public static final class DispatcherHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final DownloadDispatcher instance = new DownloadDispatcher();
    }

    public static DownloadDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11841, new Class[0], DownloadDispatcher.class);
        return proxy.isSupported ? (DownloadDispatcher) proxy.result : DispatcherHolder.instance;
    }

    /**
     * Also called from the dispatch methods while they hold the lock; this works because
     * synchronized locks are reentrant.
     */
    public synchronized void removeTask(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 11840, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.removeTask(taskId);
        }
    }

    public synchronized void dispatchComplete(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 11836, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // A canceled task is removed from the policy rather than reported complete.
        if (downloadTask.isCanceled()) {
            removeTask(downloadTask.getId());
        } else if (this.callback != null) {
            this.callback.handleComplete(downloadTask);
        }
    }

    /**
     * Behaves like dispatchComplete but passes the flag on; the proxy receives the flag boxed as a
     * Byte, 1 for true and 0 for false.
     */
    public synchronized void dispatchCompleteFlagged(DownloadTask downloadTask, boolean flag) {
        if (PatchProxy.proxy(new Object[]{downloadTask, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11837, new Class[]{DownloadTask.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (downloadTask.isCanceled()) {
            removeTask(downloadTask.getId());
        } else if (this.callback != null) {
            this.callback.handleCompleteFlagged(downloadTask, flag);
        }
    }

    public void setCallback(DownloadPolicy downloadPolicy) {
        this.callback = downloadPolicy;
    }

    public synchronized void dispatchStart(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 11838, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (downloadTask.isCanceled()) {
            removeTask(downloadTask.getId());
        } else if (this.callback != null) {
            this.callback.handleStart(downloadTask);
        }
    }

    /**
     * Unlike the other dispatchers there is no cancel check, so canceled tasks still reach
     * handleDownloadEvent.
     */
    public synchronized void dispatchDownloadEvent(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 11839, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.handleDownloadEvent(downloadTask);
        }
        Object tag = downloadTask.getTag();
        if (tag instanceof DownloadParams) {
            DownloadParams params = (DownloadParams) tag;
        }
    }
}
