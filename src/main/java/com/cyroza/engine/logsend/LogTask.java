/*
 * Runnable that turns one report item into text and appends it to the owner's log file store,
 * skipping null items and writing only while the owner is ready.
 */
package com.cyroza.engine.logsend;

import com.cyroza.engine.update.report.ReportItem;

public final class LogTask implements Runnable {
    final AsyncLogger owner;
    private final ReportItem item;

    public LogTask(AsyncLogger asyncLogger, ReportItem item) {
        owner = asyncLogger;
        this.item = item;
    }

    @Override
    public final void run() {
        ReportItem report = item;
        if (report != null) {
            String log = report.toReportString();
            if (owner.isReady()) {
                owner.fileStore.writeLog(log);
            }
        }
    }
}
