package com.syrenor.downloadlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * The service that the downloads run in: each start makes the scheduler read the downloads table
 * again. Started as a foreground service (Android 8+), it shows the configured notification or a
 * plain "downloading" one until no download runs.
 */
public class DownloadServiceBase extends Service {
    private DownloadScheduler scheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        scheduler = DownloadScheduler.getInstance(this);
        scheduler.attachService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DownloadManager.ForegroundConfig config = DownloadManager.getInstance(this).getForegroundConfig();
            if (config != null && config.notification != null) {
                startForeground(config.notificationId, config.notification);
            } else {
                startForeground(2097187, new NotificationCompat.Builder(this, DownloadDispatcher.CHANNEL)
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                        .build());
            }
        }
        scheduler.requestUpdate();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        scheduler.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
