/*
 * A notification listener that turns each posted notification into a NotificationInfo and posts it
 * on the shared event bus. It also tracks screen state and handles an unlock action and a click
 * action. onCreate registers the service on the bus and registers both receivers; onDestroy undoes
 * both. parseNotification drops ongoing notifications, one id of this app's own, and those with
 * neither title nor text. Bus events of type 2 cancel a notification by key, and type 4 replays
 * active notifications through onNotificationPosted.
 */
package com.notification.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import clean.EventBusHolder;
import clean.NotificationAccess;
import clean.NotificationCache;
import clean.NotificationEvent;
import clean.NotificationHelper;
import clean.NotificationInfo;
import clean.NotificationRecorder;
import clean.DefaultSharedPrefs;

import com.ads.splash.NotificationSplashBackgroundActivity;
import clean.AppUtils;
import com.lib.notification.ScreenOffNotifier;
import com.notification.nc.NotificationCleanActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@TargetApi(19)
public class NLService extends NotificationListenerService {

    /**
     * Ensures the access-enabled broadcast goes out once per service instance, even if the
     * listener connects again.
     */
    private boolean accessBroadcastSent = false;

    private NotifyClickReceiver notifyClickReceiver;
    private Context appContext = null;
    /**
     * Static flag, set in onCreate and cleared in onDestroy, that shows whether an instance is
     * alive.
     */
    public static boolean running = false;
    /**
     * Starts true because no screen broadcast has arrived yet. screenReceiver updates it and
     * onNotificationPosted reads it.
     */
    private boolean screenOn = true;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
            } else if ("com.augeapps.locker.sdk.action.locker.unlock".equals(action)) {
                List<String> cacheNotifyInfos = NotificationCache.getCachedList();
                int notifyViewCount = NotificationCache.getNotifyViews().size();
                boolean needShowDialog = NotificationHelper.shouldShowCleanDialog(context, notifyViewCount);
                // Shows the dialog only if the helper allows it and at least 10 views have built
                // up beyond the stored count. With 25 views and a stored 12, the difference is 13
                // and the dialog shows; with 20 views it is 8 and it does not.
                if (needShowDialog && (notifyViewCount - DefaultSharedPrefs.getInt(context, "sp_key_clear_notify_view_count", 0) >= 10)) {
                    NotificationHelper.showCleanDialog(context, cacheNotifyInfos, notifyViewCount);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        EventBusHolder.getInstance().register(this);
        try {
            PackageManager pm = getPackageManager();
            // Toggles the component off and then on. DONT_KILL_APP keeps the process alive, and
            // any exception is swallowed so setup still reaches registerReceivers.
            pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
        }
        running = true;

        registerReceivers();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        NotificationAccess.onListenerConnected(this.getApplicationContext());

        if (!accessBroadcastSent) {
            accessBroadcastSent = true;
            Intent intent = new Intent();
            intent.setAction("BROADCAST_NOTIFICATION_ACCESS_ENABLED");

            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(intent);
        }
    }

    @TargetApi(21)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Nothing is processed only when both flags are off; either one on lets the notification
        // through.
        if (!NotificationAccess.isEnabled(appContext) && !NotificationAccess.isMonitorEnabled(appContext)) {
            return;
        }

        // Recording comes before parsing, so notifications that parseNotification rejects still
        // reach the recorder.
        NotificationRecorder.getInstance().record(sbn);

        NotificationInfo notification = parseNotification(sbn);
        if (notification != null) {
            EventBusHolder.getInstance().post(new NotificationEvent(5, notification, sbn));
        }
        // The screen-off display gets the raw notification and doesn't depend on parsing
        // succeeding.
        if (!screenOn && sbn != null) {
            ScreenOffNotifier.getInstance().show(sbn);
        }
    }

    @TargetApi(18)
    private NotificationInfo parseNotification(StatusBarNotification sbn) {
        if (sbn == null) {
            return null;
        }

        Notification myNotification = sbn.getNotification();

        NotificationInfo notification = new NotificationInfo();
        // Package, post time and id are filled in even when getNotification() returns null.
        notification.packageName = sbn.getPackageName();
        notification.postTime = sbn.getPostTime();
        notification.id = sbn.getId();

        if (myNotification != null) {
            // Ongoing notifications cannot be cleared, so they are skipped here.
            if ((myNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                return null;
            }

            if (appContext != null && appContext.getPackageName().equals(notification.packageName) && notification.id == 9001) {
                // 本应用自身的这条通知不做处理
                return null;
            }

            final Bundle extras = NotificationCompat.getExtras(myNotification);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = myNotification.getChannelId();
                if (!TextUtils.isEmpty(channelId)) {
                    notification.channelId = channelId;
                }
            }
            notification.tickerText = myNotification.tickerText;
            notification.contentIntent = myNotification.contentIntent;

            if (extras != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Title and text may be stored as either CharSequence or String, so
                    // getCharSequence is tried first and getString is the fallback.
                    final CharSequence titleValue = extras
                            .getCharSequence(Notification.EXTRA_TITLE);
                    if (titleValue != null) {
                        notification.title = titleValue.toString();
                    } else {
                        notification.title = extras
                                .getString(Notification.EXTRA_TITLE);
                    }

                    final CharSequence textValue = extras
                            .getCharSequence(Notification.EXTRA_TEXT);
                    if (textValue != null) {
                        notification.text = textValue.toString();
                    } else {
                        try {
                            notification.text = extras
                                    .getString(Notification.EXTRA_TEXT);
                        } catch (Exception e) {
                        }
                    }

                    // Without main text, the last of the text lines is used. For example, lines
                    // [a, b, c] give text c.
                    if (TextUtils.isEmpty(notification.text)) {
                        final CharSequence[] charlist = extras
                                .getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                        if (charlist != null && charlist.length > 0) {
                            CharSequence charseq = charlist[charlist.length - 1];

                            if (charseq instanceof SpannableString) {
                                notification.text = ((SpannableString) charseq)
                                        .toString();
                            } else {
                                try {
                                    // Any other CharSequence, styled or plain, is converted
                                    // with toString().
                                    notification.text = charseq != null ? charseq.toString() : null;
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                final CharSequence subtext = extras
                        .getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME);
                if (subtext != null) {
                    notification.selfDisplayName = subtext.toString();
                } else {
                    try {
                        notification.selfDisplayName = extras
                                .getString(Notification.EXTRA_SELF_DISPLAY_NAME);
                    } catch (Exception e) {
                    }
                }

                // Records only whether the wearable extension bundle exists; its contents are not
                // read.
                notification.hasWearableExtensions = extras.containsKey("android.wearable.EXTENSIONS");

                notification.textLines = extras
                        .getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.key = sbn.getKey();
                notification.groupKey = sbn.getGroupKey();
            }

            notification.contentView = myNotification.contentView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notification.largeIcon = myNotification.getLargeIcon();
            }
        }

        // A fallback for custom layouts. Strings found in contentView fill an empty title first
        // and then an empty text, skipping blanks and repeats of either. For ["", "Alice", "Hi",
        // "Bye"] with no title, Alice becomes the title and Hi the text, and Bye is ignored
        // because both are now set.
        if (TextUtils.isEmpty(notification.text)) {
            List<String> customList = NotificationHelper.getRemoteViewsTexts(this, notification.contentView);
            for (String customInfo : customList) {
                if (TextUtils.isEmpty(customInfo)) {
                    continue;
                }

                if (customInfo.equals(notification.title)) {
                    continue;
                }

                if (customInfo.equals(notification.text)) {
                    continue;
                }

                if (TextUtils.isEmpty(notification.title)) {
                    notification.title = customInfo;
                } else if (TextUtils.isEmpty(notification.text)) {
                    notification.text = customInfo;
                }
            }
        }

        // With neither title nor text the notification is dropped. With text but no title, the
        // posting app's label becomes the title when it can be found.
        if (TextUtils.isEmpty(notification.title) && TextUtils.isEmpty(notification.text)) {

            return null;

        } else if (TextUtils.isEmpty(notification.title)) {
            CharSequence name = AppUtils.getAppLabel(this.getApplicationContext(), notification.packageName);
            if (!TextUtils.isEmpty(name)) {
                notification.title = name.toString();
            }
        }

        return notification;
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        running = false;

        EventBusHolder.getInstance().unregister(this);

        // Each unregister is wrapped on its own, because unregisterReceiver throws
        // IllegalArgumentException for a receiver whose registration failed.
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {

        }

        if (null != notifyClickReceiver) {
            try {
                unregisterReceiver(notifyClickReceiver);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Subscribe
    public void onEventMainThread(NotificationEvent event) {
        switch (event.type) {
            case 2:
                // Type 2 carries a notification key in data. cancelNotification(String) needs API
                // 21, so older devices ignore the event.
                String notificationKey = (String) event.data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!TextUtils.isEmpty(notificationKey)) {
                        NLService.this.cancelNotification(notificationKey);
                    }
                }
                break;

            case 4:
                // 刷新
                StatusBarNotification[] allArr = NLService.this.getActiveNotifications();
                // Each active notification that is not ongoing is fed back through
                // onNotificationPosted, so it is recorded again and reposted as a type 5 event.
                if (allArr != null && allArr.length > 0) {
                    for (StatusBarNotification sbn : allArr) {
                        if (sbn.isOngoing()) {
                            continue;
                        }
                        onNotificationPosted(sbn);
                    }
                }
                break;

            default:
                break;
        }
    }

    public static class NotifyClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The clean-screen intent travels inside the splash activity's extras, so the splash
            // opens first and carries the target.
            Intent targetIntent = new Intent(context, NotificationCleanActivity.class);
            targetIntent.putExtra("extra_from", 201);
            targetIntent.putExtra("key_from_notification_splash",true);
            Intent splashIntent = new Intent(context, NotificationSplashBackgroundActivity.class);
            splashIntent.putExtra("notification_intent_key",targetIntent);

            // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK replaces
            // any existing task for the splash activity.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                context.startActivity(splashIntent);
            } catch (Exception e) {

            }
            // Cleared even if startActivity threw, because that exception is swallowed.
            NotificationCache.setNotifyFlag(context, false);
        }
    }

    private void registerReceivers() {
        //注册屏幕状态及解锁广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.augeapps.locker.sdk.action.locker.unlock");

        try {
            // From API 33 a runtime receiver must state whether it is exported.
            // RECEIVER_NOT_EXPORTED restricts these actions to the system and this app. If
            // registration fails, the error is swallowed and screenOn stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(screenReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(screenReceiver, filter);
            }
        } catch (Exception e) {

        }

        //注册弹框点击广播
        notifyClickReceiver = new NotifyClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notify_click_action");

        try {
            // The same export rule applies, so notify_click_action is accepted only from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(notifyClickReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(notifyClickReceiver, intentFilter);
            }
        } catch (Exception e) {

        }
    }

}
