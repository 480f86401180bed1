/*
 * Runs one update check on the UpdateManager's pool by calling checkUpdate on the manager's runner
 * with the stored handler. The finally block clears the owner's checking flag and checkTask even
 * when the check throws, which is what lets startCheck accept the next request.
 */
package com.cyroza.engine.update;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UpdateManager owner;
    private final UpdateEventHandler request;

    CheckTask(UpdateManager scanManager, UpdateEventHandler updateQueue) {
        this.owner = scanManager;
        this.request = updateQueue;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1806, new Class[0], Void.TYPE).isSupported) {
            try {
                this.owner.manager.checkUpdate(this.request);
            } finally {
                this.owner.checking.set(false);
                this.owner.checkTask = null;
            }
        }
    }
}
