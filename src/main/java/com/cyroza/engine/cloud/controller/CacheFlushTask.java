package com.cyroza.engine.cloud.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Flushes the controller's engineBase, if it has one. CacheScanController starts this on a
 * separate thread on stop and finish.
 */
public final class CacheFlushTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CloudScanController controller;

    CacheFlushTask(CloudScanController cloudScanController) {
        this.controller = cloudScanController;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1522, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.controller.engineBase != null) {
            this.controller.engineBase.flush();
        }
    }
}
