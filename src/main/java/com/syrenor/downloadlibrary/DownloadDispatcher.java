package com.syrenor.downloadlibrary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import clean.Apk;
import clean.TaskSparseArray;

import com.miletix.filesgo.R;

import java.io.File;

/**
 * The downloads' notifications: progress while a download runs, "done" once it completes (an APK's
 * opens its install), and the foreground state of the download service.
 */
public class DownloadDispatcher {
    static final String CHANNEL = "download";
    private final Context context;
    private final SystemStatus systemStatus;
    private final DownloadManager.ForegroundConfig foregroundConfig;
    private final NotificationManager manager;
    private Service service;

    public DownloadDispatcher(Service service, SystemStatus systemStatus, DownloadManager.ForegroundConfig foregroundConfig) {
        this.service = service;
        this.context = service.getApplicationContext();
        this.systemStatus = systemStatus;
        this.foregroundConfig = foregroundConfig;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.dl_channel_downloads), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static Intent buildInstallIntent(Context context, String path) {
        File file = new File(path);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void cancel(long id) {
        systemStatus.cancelNotification(id);
    }

    public void update(TaskSparseArray<DownloadEntry> tasks) {
        boolean running = false;
        for (int i = 0; i < tasks.size(); i++) {
            DownloadEntry task = tasks.valueAt(i);
            if (task.status == 190 || task.status == 192) {
                running = true;
            }
            if (task.visibility == 2) {
                continue;
            }
            if (task.status == 192 && task.visibility != 3) {
                int percent = task.totalBytes > 0 ? (int) (task.currentBytes * 100 / task.totalBytes) : 0;
                manager.notify((int) task.downloadId, new NotificationCompat.Builder(context, CHANNEL)
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(task.title)
                        .setProgress(100, percent, task.totalBytes <= 0)
                        .setOngoing(true)
                        .build());
            } else if (task.status == 200 && (task.visibility == 1 || task.visibility == 3)) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(task.title)
                        .setAutoCancel(true);
                if (Apk.Companion.isApk(task.mimeType, task.filePath)) {
                    builder.setContentIntent(PendingIntent.getActivity(context, (int) task.downloadId,
                            buildInstallIntent(context, task.filePath),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                manager.notify((int) task.downloadId, builder.build());
            }
        }
        if (service != null && !running) {
            service.stopForeground(true);
        }
    }
}
