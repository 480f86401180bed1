package com.cyroza.engine.scan;

import com.cyroza.engine.cloud.controller.ScanCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p> 扫面完成回调</p>
 */

public final class ScanDoneCallback implements ScanDoneListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    //扫描控制管理器
    final ScanControlManager manager;

    //扫描回调
    private final ScanCallback task;

    /**
     * Ties a handler's done signal to the scan callback that startScan creates for the same scan.
     */
    public ScanDoneCallback(ScanControlManager manager, ScanCallback task) {
        this.manager = manager;
        this.task = task;
    }

    /**
     * Finishes the scan callback given at construction. With a null task nothing happens.
     */
    public final void onDone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1478, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (task != null) {
            task.onReset();
        }
    }
}
