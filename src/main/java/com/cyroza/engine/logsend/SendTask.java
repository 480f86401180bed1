package com.cyroza.engine.logsend;

import com.cyroza.engine.util.Logger;

/**
 * The Class SendTask.
 */
public final class SendTask implements Runnable {
    /**
     * The sender.
     */
    final LogSender sender;
    private final LogCallback callback;

    /**
     * Instantiates a new send task.
     *
     * @param paramSender   the param sender
     * @param paramCallback the param callback
     */
    public SendTask(LogSender paramSender, LogCallback paramCallback) {
        sender = paramSender;
        callback = paramCallback;
    }

    /**
     * 发送日志.
     */
    @Override
    public final void run() {
        // A null appId skips the whole cycle, so the callback receives no report.
        if (sender.appId != null) {
            try {
                LogSender.sendLogs(sender, callback);

            } catch (RuntimeException re) {
                Logger.warn("LogSender", "catch a RuntimeException", re);
            }
        }
    }
}
