package com.syrenor.downloadlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the downloads run in: each start makes the scheduler read the downloads table again.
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
