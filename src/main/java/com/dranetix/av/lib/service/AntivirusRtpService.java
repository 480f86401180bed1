package com.dranetix.av.lib.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import clean.AppScanListener;
import clean.AppScanner;
import clean.AvManagerFacade;

import com.dranetix.av.R;
import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AntiVirusHelper;
import com.dranetix.av.ui.activity.AntivirusResultActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Real-time protection: each newly installed or updated app is scanned while the switch is on. A
 * dangerous app is notified and counted for the av_dangerous scene; a safe one goes to the
 * av_safe_app scene.
 */
public class AntivirusRtpService extends Service {
    private BroadcastReceiver packageReceiver;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, AntivirusRtpService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() == null) {
                    return;
                }
                // An update also sends ADDED with REPLACING; only REPLACED is scanned then.
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                scanPackage(intent.getData().getSchemeSpecificPart());
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    void scanPackage(final String packageName) {
        if (!AntiVirusHelper.isRealTimeProtectionEnabled(this)) {
            return;
        }
        new AppScanner(getApplicationContext()).scanApp(packageName, new AppScanListener() {
            @Override
            public void onStart(String pkg, String path) {
            }

            @Override
            public void onResult(AvInfo result, AvInfo history) {
                if (result == null) {
                    return;
                }
                if (result.isThreat()) {
                    notifyDangerous(result);
                } else {
                    Bundle app = new Bundle();
                    app.putString("packageName", packageName);
                    app.putString("appName", result.appName);
                    ArrayList<Parcelable> apps = new ArrayList<Parcelable>();
                    apps.add(app);
                    Intent intent = new Intent("com.notification.scene.av_safe_app");
                    intent.setPackage(getPackageName());
                    intent.putParcelableArrayListExtra("safe_app_list", apps);
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void notifyDangerous(AvInfo info) {
        Intent scene = new Intent("com.notification.scene.av_dangerous");
        scene.setPackage(getPackageName());
        scene.putExtra("dang_num", AvManagerFacade.getAvInfoCount());
        sendBroadcast(scene);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("security_notification_channelid",
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(this, AntivirusResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(this, 20002, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String name = info.appName != null ? info.appName : info.packageName;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "security_notification_channelid")
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContentTitle(String.format(Locale.US, getString(R.string.av_dangerous_app_title), name))
                .setContentText(info.verdict)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(2003, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
