/*
 * Runs one update download on the UpdateManager's pool, passing the runner an EventSender built
 * around the caller's handler. Whether update returns or throws, the finally block clears the
 * owner's downloading flag and downloadTask, so startDownload can accept another request.
 */
package com.cyroza.engine.update;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DownloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UpdateManager owner;
    private final ScanEventListener task;

    DownloadTask(UpdateManager scanManager, UpdateEventHandler updateQueue) {
        this.owner = scanManager;
        this.task = new EventSender(updateQueue);
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1793, new Class[0], Void.TYPE).isSupported) {
            try {
                this.owner.manager.update(this.task);
            } finally {
                this.owner.downloading.set(false);
                this.owner.downloadTask = null;
            }
        }
    }
}
