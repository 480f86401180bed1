package com.dranetix.av.ui.activity;

import java.util.List;

public class AntivirusFullScanActivity$6$2 implements Runnable {
    final AntivirusFullScanActivity$6 owner;
    final List threats;
    final String from;

    AntivirusFullScanActivity$6$2(AntivirusFullScanActivity$6 owner, List list, String str) {
        this.owner = owner;
        this.threats = list;
        this.from = str;
    }

    @Override
    public void run() {
        // The animation is cancelled before progress is forced to 100. At 100 the worker tick loop
        // ends and the animator can no longer raise progress.
        owner.activity.cancelProgressAnimation();
        owner.activity.progress = 100;
        owner.activity.postProgress(owner.activity.progress);
        owner.activity.sendScanEndMessage();
    }
}
