package com.dranetix.av.ui.activity;

import android.os.SystemClock;

import clean.AntivirusManager;
import clean.Analytics;

public class AntivirusFullScanActivity$6$1 implements Runnable {
    final AntivirusFullScanActivity$6 owner;
    final boolean complete;

    AntivirusFullScanActivity$6$1(AntivirusFullScanActivity$6 owner, boolean complete) {
        this.owner = owner;
        this.complete = complete;
    }

    @Override
    public void run() {
        // Runs on the UI handler. Elapsed time is milliseconds since onStart.
        Analytics.logEvent("Time", "Activity", "FullScanResultPage", "" + (SystemClock.elapsedRealtime() - owner.startTime));
        // Only a successful scan is logged as "complete"; cancel and error both log "cancel".
        Analytics.logScan(owner.activity.getApplicationContext(), "full", complete ? "complete" : "cancel",
                SystemClock.elapsedRealtime() - owner.startTime, true, AntivirusManager.getInstance().isSafe() ? "safe" : "danger");
    }
}
