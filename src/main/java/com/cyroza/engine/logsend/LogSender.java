/*
 * Uploads stored log files, and a heart-beat file when no log batch succeeds, on a shared
 * executor. send checks the context, app status and network, then queues a SendTask that calls
 * sendLogs. sendLogs keeps the files the selector says are due, uploads them in batches under the
 * log and heart-beat locks, and records the send time. It then passes a ServerStatusReport
 * carrying the timing and result code to the callback. Upload failures are written into that
 * report rather than thrown.
 */
package com.cyroza.engine.logsend;

import com.cyroza.engine.config.SdkModule;
import com.cyroza.engine.error.EngineException;
import com.cyroza.engine.update.report.ExceptionReport;
import com.cyroza.engine.update.report.ServerStatusReport;
import com.cyroza.engine.update.report.StringConcatenator;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.NetworkUtils;
import com.cyroza.engine.util.executor.RecyclableThreadPool;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

/**
 * The Class LogSender.
 */
public final class LogSender {
    /**
     * The file store.
     */
    LogFileStore fileStore;

    /**
     * The app id.
     */
    String appId;

    /**
     * The executor.
     */
    private static final Executor executor = new RecyclableThreadPool(1, "log-sender-thread");

    /**
     * The settings.
     */
    SdkModule settings;

    /**
     * The selector.
     */
    LogSelector selector;

    /**
     * Filter files.
     *
     * @param files the files
     * @return the list
     */
    private List filterFiles(List files) {
        // Keeps only the files the selector reports as due; when the selector is disabled, isDue
        // is false for every file, so none are kept.
        List targets = new ArrayList();
        File file;
        for (Iterator iterator = files.iterator(); iterator.hasNext(); ) {
            file = (File) iterator.next();
            if (selector.isDue(file)) {
                targets.add(file);
            }
        }

        return targets;
    }

    static Executor getExecutor() {
        return executor;
    }

    static void sendLogs(LogSender sender, LogCallback callback) {
        List files;
        ServerStatusReport report;

        boolean isLogSentSuccess = false;

        files = sender.fileStore.listLogFiles(0x3);

        // 初始化上报信息结构
        report = new ServerStatusReport();
        report.setTimestamp(System.currentTimeMillis());
        report.setAppId(sender.settings.getAppInfo().getKey());
        report.setNetType(NetworkUtils.getNetworkType(sender.settings.getContext()));
        report.setProtocolVersion(16);
        report.setDetail(sender.appId);
        // Starts as a success code; uploadFiles overwrites it when a batch fails with a caught
        // exception, and a later successful batch does not restore it.
        report.setResultCode("00000");

        File heartbeatFile;
        String errorMessage;
        // Start time for the total-time figure that is set just before the callback.
        long start = System.currentTimeMillis();

        // 读取文件，需要上报的文件
        List logFiles = sender.filterFiles(files);
        if (!logFiles.isEmpty()) {
            List pending = new ArrayList();
            // The limit comes from sdk.logLimPerReq and defaults to 30.
            int limit = new ConfigReader(sender.settings.getStore()).getLogLimit();
            while (!logFiles.isEmpty()) {
                // Splits the due files into batches of at most limit files: 70 due files with a
                // limit of 30 give batches of 30, 30 and 10. A limit of zero or less sends
                // everything in one batch.
                if (logFiles.size() > limit && limit > 0) {
                    for (int i = 0; i < limit; i++) {
                        pending.add(logFiles.get(i));
                    }
                } else {
                    pending.addAll(logFiles);
                }

                // One successful batch is enough to count the round as sent and skip the heart
                // beat.
                if (sender.uploadFiles(pending, report)) {
                    isLogSentSuccess = true;
                }

                // Removing the batch shrinks logFiles so the loop ends; pending is cleared for
                // reuse by the next batch.
                logFiles.removeAll(pending);
                pending.clear();
            }
        }

        // Only the log timestamp is updated here, so heart-beat timing is left untouched.
        if (isLogSentSuccess) {
            sender.selector.recordSendTime(false);

        } else {
            // When nothing was sent, a heart-beat file is written and uploaded only if the
            // selector finds it due; the selector uses the heart-beat interval for a file named
            // heart_beat.log.
            heartbeatFile = sender.fileStore.writeHeartBeat("heart_beat");

            // 报文上报
            if (heartbeatFile != null && heartbeatFile.exists()) {
                List heartBeatFiles = new ArrayList();
                heartBeatFiles.add(heartbeatFile);
                if (!sender.filterFiles(heartBeatFiles).isEmpty()) {
                    boolean isHeartbeatSuccess = false;
                    try {
                        String url = sender.appId;
                        Lock lock;
                        // The lock follows the store's marking of the file, the same rule
                        // uploadFiles uses to classify files.
                        if (sender.fileStore.isMarkedFile(heartbeatFile)) {
                            lock = LockPool.getHeartBeatLock();
                        } else {
                            lock = LockPool.getLogLock();
                        }

                        if (lock != null) {
                            lock.lock();
                            try {
                                DownloadContract.uploadFile(url, heartbeatFile, sender.fileStore);
                            } finally {
                                lock.unlock();
                            }
                            // Success is set only after the upload returns normally; a caught
                            // IOException or EngineException leaves it false, so the heart-beat
                            // time is not recorded.
                            isHeartbeatSuccess = true;
                        }
                    } catch (IOException io) {
                        errorMessage = "catch a IOException";
                        Logger.error("LogSender", errorMessage, io);
                    } catch (EngineException e) {
                        errorMessage = "catch a ResponseError";
                        Logger.error("LogSender", errorMessage, e);
                    }

                    if (isHeartbeatSuccess) {
                        sender.selector.recordSendTime(true);
                    }
                }
            }
        }

        // Total time covers filtering, all batches and any heart-beat attempt.
        report.setTotalTime(System.currentTimeMillis() - start);

        // A null callback skips reporting; LogManager.flush passes the AsyncLogger itself, which
        // queues the report like any other item.
        if (callback != null) {
            callback.onReport(report);
        }

        return;
    }

    /**
     * Sets the result code to 3 followed by 0202 for a malformed URL, and to 3 followed by 0201
     * for any other exception.
     */
    private static void recordError(Exception e, ServerStatusReport report) {
        if (e instanceof MalformedURLException) {
            report.setResultCode(StringConcatenator.concat("3", "0202"));

        } else {
            report.setResultCode(StringConcatenator.concat("3", "0201"));
        }
        String tag = report.generateRequestId();

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setTimestamp(System.currentTimeMillis());
        exceptionReport.setStackTrace(e);
        exceptionReport.setTag(tag);
    }

    /**
     * Uploads one batch under the locks for the file kinds it contains. The log lock is taken if
     * any non-heart-beat file is present, and the heart-beat lock if any heart-beat file is.
     * Returns false when no lock is available or a caught exception occurs.
     */
    private boolean uploadFiles(List files, ServerStatusReport report) {
        boolean result = false;
        try {
            String url = appId;
            boolean reportLog = false;
            boolean reportHeartbeat = false;
            Iterator iterator = files.iterator();
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                // Stops scanning once both kinds have been seen; marked files count as heart beats
                // and all others as logs.
                if (reportLog && reportHeartbeat) {
                    break;
                } else {
                    if (fileStore.isMarkedFile(file)) {
                        reportHeartbeat = true;
                        continue;
                    }
                    reportLog = true;
                }
            }

            List locks = new ArrayList();
            Lock heartbeatLock;
            // a missing log lock skips the heart beat lock and leaves the list empty
            collectLocks:
            {
                // Locks are added, and later acquired, in list order: the log lock before the
                // heart-beat lock.
                if (reportLog) {
                    heartbeatLock = LockPool.getLogLock();
                    if (heartbeatLock == null) {
                        break collectLocks;
                    }
                    locks.add(heartbeatLock);
                }

                if (reportHeartbeat) {
                    heartbeatLock = LockPool.getHeartBeatLock();
                    if (heartbeatLock == null) {
                        // A missing heart-beat lock drops the log lock too, so nothing in this
                        // batch is uploaded.
                        locks.clear();

                    } else {
                        locks.add(heartbeatLock);
                    }
                }
            }

            // An empty list means no lock could be obtained, so the batch is reported as unsent.
            if (locks.isEmpty()) {
                Logger.info("can't get lock, stop uploadFile");
            } else {
                for (Iterator i = locks.iterator(); i.hasNext(); ) {
                    ((Lock) i.next()).lock();
                }

                try {
                    DownloadContract.uploadFiles(url, files, fileStore);
                } finally {
                    // Releases every lock even when the upload throws; the exception then reaches
                    // the catches below with result still false.
                    Iterator it = locks.iterator();
                    while (it.hasNext()) {
                        Lock lock = (Lock) it.next();
                        lock.unlock();
                    }

                }
                result = true;
            }

        } catch (MalformedURLException exception) {
            exception.printStackTrace();
            recordError(exception, report);

        } catch (IOException io) {
            Logger.error("LogSender", "catch a IOException", io);
            recordError(io, report);

        } catch (EngineException e) {
            // Server-side errors carry their own reason code and message into the report.
            report.setResultCode(e.getReason());
            report.setErrorMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Send.
     */
    final void send(final LogCallback callback) {
        // Does nothing without a context, a ready app status or network access, and the callback
        // then receives no report.
        if (settings.getContext() != null && settings.getAppInfo().getStatus().isReady() &&
                NetworkUtils.isNetworkAvailable(settings.getContext())) {
            executor.execute(new SendTask(this, callback));
        }
    }
}
