/*
 * Runs one cloud batch scan off the caller's thread; a null source becomes an
 * InstalledPackageSource built from the controller's context.
 */
package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;

public final class CloudSourceScanTask implements Runnable {

    private final CloudScanController controller;
    private final Source config;

    public CloudSourceScanTask(CloudScanController controller, Source config) {
        this.controller = controller;
        if (config == null) {
            AppContext context = controller.getSdkModule().getContext();
            this.config = new InstalledPackageSource(context, false);
        } else {
            this.config = config;
        }
    }

    @Override
    public final void run() {
        controller.scanBatch(config);
        // Cleared only after scanBatch returns, so ParallelController starts no second batch while
        // this one runs.
        ParallelController.cloudScanStarted = false;
    }
}
