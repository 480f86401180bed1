package com.cyroza.engine.logsend;

import com.cyroza.engine.update.report.ReportItem;

/**
 * Static front for an AsyncLogger. While sender is null, log and flush do nothing and isEnabled
 * returns false.
 */
public final class LogManager {
    /**
     * The sender.
     */
    private static AsyncLogger sender;

    /**
     * Log.
     */
    public static void log(final ReportItem report) {
        if (sender != null) {
            sender.submit(report);
        }
    }

    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public static boolean isEnabled() {
        return sender != null && sender.isReady();
    }

    /**
     * Flush.
     */
    public static void flush() {
        if (sender != null) {
            sender.upload(sender);
        }
    }
}
