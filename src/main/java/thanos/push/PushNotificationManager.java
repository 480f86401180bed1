/*
 * Shows push messages either as a full-screen activity or as custom-layout notifications, and
 * keeps one undelivered message on disk until the user returns. A single instance, built on the
 * application context, registers itself for a dismiss broadcast plus screen-on and user-present.
 * foregroundShow loads an optional image and feeds showNotification, which tracks ids in a capped
 * static list that the dismiss broadcast later trims. showActivityOrSave starts the activity when
 * the device is unlocked or saves the message; the screen broadcasts then reload it, check its age
 * and retry. init must run first, since it sets the callback that notification building reads.
 */
package thanos.push;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import bolts.Task;

import clean.ActivityTracker;
import clean.AppConfig;
import clean.Analytics;
import clean.ConfigProvider2;
import clean.DeviceIds;
import clean.EventLogger;
import clean.ImageLoader4;
import clean.NotificationBuilder;
import clean.Prefs2;
import clean.PushSettings;
import clean.TaskContinuation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.belrera.push.PushMessageInfo;
import org.belrera.push.R;
import org.belrera.push.ThanosPushActivity;

public class PushNotificationManager extends BroadcastReceiver {
    private static PushNotificationManager instance;
    /**
     * Count of started activities other than ThanosPushActivity, kept up by the lifecycle
     * callbacks that init registers.
     */
    private static int startedActivityCount;
    /**
     * Ids of notifications still on screen, oldest first; showNotification appends and trims the
     * list, and the dismiss broadcast removes entries.
     */
    public static ArrayList<String> notificationIds = new ArrayList<>();
    /**
     * Guards init so the callback assignment and the lifecycle registration happen at most once
     * per process.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    public PushSettings.Callback callback;
    public Context context;

    private PushNotificationManager(Context context) {
        this.context = context;
        // The receiver stays registered for the life of the singleton; createDeleteIntent uses the
        // same action and sets this app's package, so the broadcast goes only to this app.
        IntentFilter intentFilter = new IntentFilter("action_push_notification_disappear");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        context.registerReceiver(this, intentFilter);
    }

    private PendingIntent createDeleteIntent(PushMessageInfo pushMessageInfo, int requestCode) {
        Intent intent = new Intent("action_push_notification_disappear");
        intent.putExtra("e_p_m_i", pushMessageInfo);
        intent.setPackage(this.context.getPackageName());
        // The request code is the notification id, so each notification gets its own
        // PendingIntent; with FLAG_UPDATE_CURRENT a shared code would overwrite the earlier
        // notification's message extra.
        return PendingIntent.getBroadcast(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    // The application context is kept so the long-lived registered receiver does
                    // not hold on to an activity.
                    instance = new PushNotificationManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context, PushSettings.Callback callback) {
        // Only the first caller proceeds; later calls return at once, even when they pass a
        // different callback.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        getInstance(context).callback = callback;
        if (AppConfig.isInitialized()) {
            // Records the start time under p_s_t in the preferences named by ActivityTracker, only
            // when AppConfig is ready.
            Prefs2.putLong(context, ActivityTracker.getSpName(context), "p_s_t", System.currentTimeMillis());
        }
        AppConfig.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
            }

            @Override
            public final void onActivityPaused(Activity activity) {
            }

            @Override
            public final void onActivityResumed(Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                // The push activity itself is neither counted nor reported.
                if (activity instanceof ThanosPushActivity) {
                    return;
                }
                PushNotificationManager.startedActivityCount++;
                ActivityTracker.reportActivity(activity);
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                if (activity instanceof ThanosPushActivity) {
                    return;
                }
                PushNotificationManager.startedActivityCount--;
                ActivityTracker.reportActivity(activity);
            }
        });
    }

    public static void removeNotificationId(String id) {
        if (notificationIds.size() > 0) {
            notificationIds.remove(id);
        }
    }

    private static boolean isScreenOnAndUnlocked(Context context) {
        // True only when the screen is on and the keyguard is not restricting input.
        if (!((PowerManager) context.getSystemService("power")).isScreenOn()) {
            return false;
        }
        return !((KeyguardManager) context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
    }

    /** Stores a message so it can be shown once the user is back at the device. */
    private void savePendingMessage(PushMessageInfo pushMessageInfo) {
        // The file name depends only on the device id, so each save overwrites the previous one
        // and only the latest message survives. writeObject needs PushMessageInfo to be
        // Serializable, and any IOException drops the message silently.
        File file = new File(this.context.getFilesDir(), DeviceIds.getDeviceId(this.context) + "pmi");
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(pushMessageInfo);
        } catch (IOException e) {
            return;
        } finally {
            IOUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * Returns the saved message, or null when no file exists; both streams are closed whether the
     * read succeeds or not.
     */
    private PushMessageInfo loadPendingMessage() {
        File file = new File(this.context.getFilesDir(), DeviceIds.getDeviceId(this.context) + "pmi");
        boolean exists = file.exists();
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        if (exists) {
            try {
                objectInputStream = new ObjectInputStream(fileInputStream = new FileInputStream(file));
                return (PushMessageInfo) objectInputStream.readObject();
            } catch (Exception e) {
                // unreadable file: treat as no pending message
            } finally {
                IOUtils.closeQuietly(objectInputStream);
                IOUtils.closeQuietly(fileInputStream);
            }
        }
        return null;
    }

    public final void deletePendingMessage() {
        File file = new File(this.context.getFilesDir(), DeviceIds.getDeviceId(this.context) + "pmi");
        if (file.exists()) {
            file.delete();
        }
    }

    public final void foregroundShow(final PushMessageInfo pushMessageInfo) {
        // The big layout is chosen only when bigImageUrl is set; otherwise imageUrl, if present,
        // is loaded for the compact layout.
        String imageUrl = pushMessageInfo.bigImageUrl;
        final boolean hasBigImage = !TextUtils.isEmpty(imageUrl);
        if (!hasBigImage) {
            imageUrl = pushMessageInfo.imageUrl;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loading is asynchronous and the method returns at once; both outcomes end in
            // showNotification, with a null bitmap on failure, so a bad image URL still shows the
            // message.
            ImageLoader4.load(imageUrl, new ImageLoader4.LoadListener() {
                @Override
                public final void onFailed() {
                    PushNotificationManager.getInstance(PushNotificationManager.this.context).showNotification(pushMessageInfo, null, hasBigImage);
                }

                @Override
                public final void onLoaded(Bitmap bitmap) {
                    PushNotificationManager.getInstance(PushNotificationManager.this.context).showNotification(pushMessageInfo, bitmap, hasBigImage);
                }
            });
            return;
        }
        getInstance(this.context).showNotification(pushMessageInfo, null, hasBigImage);
    }

    public final void showNotification(PushMessageInfo pushMessageInfo, Bitmap bitmap, boolean bigStyle) {
        NotificationBuilder.Builder builder = new NotificationBuilder.Builder(this.context, "thanos_push");
        // Requires init to have set the callback; with none set, this dereference throws.
        builder.setSmallIcon(this.callback.getLogoRes());
        int logoRes = this.callback.getFallbackLogoRes();
        // The large icon always uses the fallback logo; logoRes is reused below for the in-layout
        // logo, where getLogoRes wins whenever it is non-zero.
        builder.setLargeIcon(logoRes);
        builder.setPriority(1);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(4);
        builder.setVisibility(-1);
        boolean isVideo = pushMessageInfo.isVideo();
        RemoteViews views;
        if (bigStyle) {
            views = new RemoteViews(this.context.getPackageName(), R.layout.thanos_push_layout_big);
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.thanos_push_big_image_iv, bitmap);
            }
            builder.setCustomBigContentView(views);
            // The play icon shows only for video messages.
            views.setViewVisibility(R.id.thanos_push_play_icon_iv, isVideo ? View.VISIBLE : View.GONE);
        } else {
            views = isVideo ? new RemoteViews(this.context.getPackageName(), R.layout.thanos_push_layout_video)
                    : new RemoteViews(this.context.getPackageName(), R.layout.thanos_push_layout_news);
            builder.setCustomContentView(views);
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.thanos_push_big_image_iv, bitmap);
            } else {
                // Compact layouts fall back to the callback's placeholder when no bitmap loaded;
                // the big layout keeps its layout default instead.
                views.setImageViewResource(R.id.thanos_push_big_image_iv, this.callback.getPlaceholderRes());
            }
        }
        if (this.callback.getLogoRes() != 0) {
            logoRes = this.callback.getLogoRes();
        }
        views.setImageViewResource(R.id.thanos_push_logo_iv, logoRes);
        // An empty title falls back to the description in the custom view, while the standard
        // content title below still uses the raw title.
        String title = TextUtils.isEmpty(pushMessageInfo.title) ? pushMessageInfo.description : pushMessageInfo.title;
        if (!TextUtils.isEmpty(title)) {
            views.setTextViewText(R.id.thanos_push_title_tv, title);
        }
        if (!TextUtils.isEmpty(pushMessageInfo.description)) {
            views.setTextViewText(R.id.thanos_push_desc_tv, pushMessageInfo.description);
        }
        builder.setContentTitle(pushMessageInfo.title);
        builder.setContentText(pushMessageInfo.description);
        // nextInt(2147473647) yields 0 to 2147473646, so adding 10000 gives ids from 10000 to
        // 2147483646, within int range. The id is stored on the message before both intents are
        // built, so each carries it.
        int notificationId = new Random(System.currentTimeMillis()).nextInt(2147473647) + 10000;
        pushMessageInfo.notificationId = String.valueOf(notificationId);
        builder.setContentIntent(ThanosPushActivity.getContentIntent(this.context, pushMessageInfo));
        builder.setDeleteIntent(createDeleteIntent(pushMessageInfo, notificationId));
        NotificationBuilder notification = builder.build();
        notificationIds.add(String.valueOf(notificationId));
        // Drop the oldest notification once the configured limit is exceeded
        long maxCount = ConfigProvider2.getLongConfig("faAK8Hb", 6L);
        // With the default limit of 6, the seventh id is appended first, the size becomes 7 and
        // exceeds the limit, so the oldest notification is cancelled, leaving six tracked.
        if (notificationIds.size() > maxCount) {
            notification.cancel(Integer.parseInt(notificationIds.get(0)));
            notificationIds.remove(0);
        }
        notification.show(notificationId);
        EventLogger.log("show_push_notification", pushMessageInfo);
    }

    /**
     * Opens the push activity when the device is unlocked; otherwise keeps the
     * message for later. Returns false only if the activity could not be started.
     */
    public final boolean showActivityOrSave(PushMessageInfo pushMessageInfo) {
        // The saved copy is deleted before the activity starts, so a message shown now is not
        // replayed by a later screen-on.
        if (isScreenOnAndUnlocked(this.context)) {
            deletePendingMessage();
            if (ThanosPushActivity.start(this.context, pushMessageInfo)) {
                return true;
            }
            return false;
        }
        // When the screen is off or locked, the message is saved and true is returned, because
        // showing is deferred rather than failed.
        getInstance(this.context).savePendingMessage(pushMessageInfo);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("action_push_notification_disappear".equals(action)) {
            PushMessageInfo pushMessageInfo;
            try {
                // A failure to unparcel the extra is logged to analytics with the exception
                // message and then handled like a missing extra.
                pushMessageInfo = (PushMessageInfo) intent.getParcelableExtra("e_p_m_i");
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("action_s", "exception_disappera_message");
                bundle.putString("name_s", e.getMessage());
                Analytics.logEvent(67244405, bundle);
                pushMessageInfo = null;
            }
            if (pushMessageInfo == null) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("action_s", "non_disappera_message");
                Analytics.logEvent(84036213, bundle2);
                return;
            }
            if (notificationIds.size() > 0) {
                // Removes the id that showNotification stored, so the capped list counts only
                // notifications still on screen.
                notificationIds.remove(pushMessageInfo.notificationId);
            }
            EventLogger.log("disappear_push_notification", pushMessageInfo);
            return;
        }
        if ("android.intent.action.SCREEN_ON".equals(action) || "android.intent.action.USER_PRESENT".equals(action)) {
            // The file is read off the main thread; the continuation runs on the UI thread because
            // it may start an activity or build a notification.
            Task.callInBackground(new Callable<PushMessageInfo>() {
                @Override
                public final PushMessageInfo call() {
                    PushMessageInfo pendingMessage = PushNotificationManager.this.loadPendingMessage();
                    if (pendingMessage == null) {
                        return null;
                    }
                    // With the default of 86400 seconds the limit is 86,400,000 ms, one day; a
                    // timestamp later than now also fails the check, and failing messages are
                    // deleted.
                    long currentTimeMillis = System.currentTimeMillis();
                    // A pending message is only shown while it has not expired
                    if (currentTimeMillis - pendingMessage.timestamp <= ConfigProvider2.getLongConfig("bHusFSp", 86400L) * 1000L
                            && currentTimeMillis >= pendingMessage.timestamp) {
                        return PushNotificationManager.this.loadPendingMessage();
                    }
                    PushNotificationManager.this.deletePendingMessage();
                    return null;
                }
            }).continueWith(new TaskContinuation<PushMessageInfo, Object>() {
                @Override
                public final Object continueWith(Task<PushMessageInfo> task) {
                    PushMessageInfo pushMessageInfo = task.getResult();
                    // showActivityOrSave returns false only when the activity failed to start, and
                    // then the message is shown as a notification instead; if the device is locked
                    // again, it is simply saved for the next broadcast.
                    if (pushMessageInfo != null && !PushNotificationManager.this.showActivityOrSave(pushMessageInfo)) {
                        PushNotificationManager.this.foregroundShow(pushMessageInfo);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
