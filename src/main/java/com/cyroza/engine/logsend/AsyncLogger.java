/*
 * Queues report items to be written to the log file store on an executor, and starts uploads
 * through the sender only while the availability check passes. As a callback, it feeds reports
 * back into the same queue.
 */
package com.cyroza.engine.logsend;

import com.cyroza.engine.check.Availability;
import com.cyroza.engine.update.report.ReportItem;

import java.util.concurrent.Executor;

public final class AsyncLogger implements LogCallback {

    private Executor executor;
    private Availability store;
    private LogSender sender;
    LogFileStore fileStore;

    public final void submit(final ReportItem item) {
        executor.execute(new LogTask(this, item));
    }

    public final void upload(LogCallback callback) {
        if (store.isAvailable()) {
            sender.send(callback);
        }
    }

    public final boolean isReady() {
        return store.isAvailable();
    }

    @Override
    public final void onReport(ReportItem item) {
        submit(item);
    }
}
