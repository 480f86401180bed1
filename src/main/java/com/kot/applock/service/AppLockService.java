package com.kot.applock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import clean.AppLockRecord;
import clean.LockConfig;
import clean.LockOverlayManager;

/**
 * Watches which app is in front (usage events, every 500 ms) and lays the unlock view over a
 * locked one; an unlocked app stays open until another app comes to the front.
 */
public class AppLockService extends Service {
    public static boolean quickHide = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String foregroundPackage;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            String current = getForegroundPackage();
            if (current != null && !current.equals(foregroundPackage)) {
                foregroundPackage = current;
                onForegroundChanged(current);
            }
            handler.postDelayed(this, 500L);
        }
    };

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, AppLockService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onForegroundChanged(String packageName) {
        if (packageName.equals(getPackageName())) {
            return;
        }
        if (!packageName.equals(AppLockRecord.getUnlockedPackage())) {
            AppLockRecord.clear();
        }
        if (LockConfig.isLocked(this, packageName) && AppLockRecord.getUnlockedPackage() == null) {
            LockOverlayManager.getInstance(getApplicationContext()).lockPackage(packageName);
        } else {
            LockOverlayManager.getInstance(getApplicationContext()).finishUnlock();
        }
    }

    private String getForegroundPackage() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60000L, now);
        if (events == null) {
            return null;
        }
        String last = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                last = event.getPackageName();
            }
        }
        return last;
    }
}
