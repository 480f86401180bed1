/*
 * A Runnable queued by VirDesManager.lookup that runs on the executor thread and downloads the
 * description for one parsed virus name, then saves it to the database through fetchAndSaveVirDes.
 */
package com.cyroza.engine.virdes;

import com.cyroza.engine.scan2.VirusName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VirDesQueryTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final VirDesManager manager;
    final VirusName virusName;

    VirDesQueryTask(VirDesManager manager, VirusName virusName) {
        this.manager = manager;
        this.virusName = virusName;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1898, new Class[0], void.class).isSupported) {
            return;
        }
        VirDesManager manager = this.manager;
        // The returned map is discarded; only the database write has an effect.
        VirDesManager.fetchAndSaveVirDes(manager, manager.sdkModule, virusName);
    }
}
