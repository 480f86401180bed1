package org.zalronor.crash;

import android.app.Application;
import android.util.Log;

import clean.ProcessUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes each uncaught exception to files/crash and sends it to the configured report URL,
 * then lets the previous handler end the process. The crash process ("org.zalronor.crash") sets
 * nothing else up.
 */
public class CrashReporter {
    private static Application application;
    private static CrashConfig config;

    public static boolean isCrashProcess() {
        return "org.zalronor.crash".equals(ProcessUtil.getProcessName());
    }

    public static void init(Application app, CrashConfig crashConfig) {
        application = app;
        config = crashConfig;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, final Throwable throwable) {
                // The main thread may not use the network, so the report is sent from another
                // thread, and the process ends only once it is done.
                Thread sender = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        report(throwable);
                    }
                }, "crash-report");
                sender.start();
                try {
                    sender.join();
                } catch (InterruptedException e) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void report(Throwable throwable) {
        if (application == null || config == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        byte[] report = (application.getPackageName() + "\n" + writer).getBytes();
        try {
            File dir = new File(application.getFilesDir(), "crash");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt"))) {
                out.write(report);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getReportUrl()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(report);
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            Log.w("CrashReporter", "report not sent", e);
        }
    }
}
