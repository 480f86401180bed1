/*
 * Shows push messages either as a full-screen activity or as a notification with a custom layout,
 * and keeps one deferred message on disk until the screen is usable. tryShowActivity opens the
 * activity when the screen is on and the keyguard is not restricting input; otherwise savePush
 * serialises the message to a per-device file. The singleton, registered as a receiver in its
 * constructor, reacts to screen-on and user-present broadcasts by reading that file on a
 * background task, then on the UI thread retries the activity or falls back to handlePush.
 * handlePush loads any image through Glide before showNotification builds the notification, and a
 * static id list caps how many shown notifications stay up. init must run before showNotification,
 * which reads the settings init stores.
 */
package org.belrera.push.internal;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import bolts.Continuation;
import bolts.Task;

import clean.ActivityLifecycleTracker;
import clean.ConfigBase;
import clean.AdDeviceInfo;
import clean.TradeConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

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

import org.belrera.push.PushInfo;
import org.belrera.push.R;
import org.belrera.push.ThanosPushActivity;
import org.belrera.push.config.PushSettings;

public class ThanosPushCore extends BroadcastReceiver
{
    /**
     * Set by handlePush: true when the push has a non-empty bigImageUrl, which selects the big
     * layout.
     */
    private boolean useBigImage;
    /**
     * URL picked by handlePush: bigImageUrl when non-empty, else imageUrl; if that is empty too,
     * no image is loaded.
     */
    private String imageUrl;
    /**
     * Settings stored by init; showNotification reads the channel name, logo and default image
     * from here, so it is null until init has run.
     */
    private PushSettings config;
    /**
     * Number of started activities other than ThanosPushActivity. init takes the app's own count,
     * as push may be set up with a screen already started; lifecycle callbacks change it after.
     */
    private static int activityCount;

    /**
     * Created lazily by getInstance and holds the application context, so it never keeps an
     * activity alive.
     */
    private static ThanosPushCore instance;
    /**
     * Lets the body of init run once per process; later calls return at once and their settings
     * are ignored.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Application context from getInstance, used for the receiver, system services, the push file
     * and notifications.
     */
    private Context context;
    /**
     * Ids of shown notifications as strings, oldest first; showNotification adds them, and
     * dismissal broadcasts, removePendingId and the size cap remove them.
     */
    public static ArrayList<String> pendingNotificationIds = new ArrayList<>();

    /**
     * Private and only called from getInstance, so the receiver is registered once per process for
     * the dismissal action plus screen-on and user-present.
     */
    private ThanosPushCore(Context context)
    {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter("action_push_notification_disappear");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // On Android 13 and later the not-exported flag keeps other apps' broadcasts out,
            // while system screen broadcasts still arrive.
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            context.registerReceiver(this, intentFilter);
        }
    }

    public static int getActivityCount()
    {
        return activityCount;
    }

    /**
     * Double-checked locking so only one instance, and one receiver registration, is created.
     */
    public static ThanosPushCore getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (ThanosPushCore.class)
            {
                if (instance == null)
                {
                    instance = new ThanosPushCore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stores the settings, seeds the activity count from the app's tracker, and adds lifecycle
     * callbacks that keep that count current.
     */
    public static void init(Context context, PushSettings settings)
    {
        if (!initialized.compareAndSet(false, true))
        {
            return;
        }
        getInstance(context).config = settings;
        activityCount = ActivityLifecycleTracker.activeCount;
        ForegroundTracker.init(context);
        ConfigBase.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            public final void onActivityCreated(Activity activity, Bundle bundle)
            {
            }

            public final void onActivityDestroyed(Activity activity)
            {
            }

            public final void onActivityPaused(Activity activity)
            {
            }

            public final void onActivityResumed(Activity activity)
            {
            }

            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
            {
            }

            public final void onActivityStarted(Activity activity)
            {
                // The push activity is skipped, so showing it does not count as the app being in
                // the foreground.
                if (activity instanceof ThanosPushActivity)
                {
                    return;
                }
                ThanosPushCore.activityCount++;
                ForegroundTracker.onActivityChanged(activity);
            }

            public final void onActivityStopped(Activity activity)
            {
                if (activity instanceof ThanosPushActivity)
                {
                    return;
                }
                ThanosPushCore.activityCount--;
                ForegroundTracker.onActivityChanged(activity);
            }
        });
    }

    /**
     * Removes by value using the String overload; an unknown id leaves the list unchanged.
     */
    public static void removePendingId(String pushId)
    {
        if (pendingNotificationIds.size() > 0)
        {
            pendingNotificationIds.remove(pushId);
        }
    }

    /**
     * Chooses the image and layout, then shows the notification right away when there is no image,
     * or after the image load finishes or fails.
     */
    public void handlePush(PushInfo pushInfo)
    {
        this.imageUrl = pushInfo.bigImageUrl;
        this.useBigImage = !TextUtils.isEmpty(imageUrl);
        if (!this.useBigImage)
        {
            imageUrl = pushInfo.imageUrl;
        }
        if (!TextUtils.isEmpty(imageUrl))
        {
            // The image load is started from the main looper. The message carries this push and
            // its layout choice, so a later handlePush before then does not replace them.
            Message message = new Message();
            message.what = 1;
            message.obj = pushInfo;
            message.arg1 = useBigImage ? 1 : 0;
            imageHandler.sendMessage(message);
        }
        else
        {
            getInstance(this.context).showNotification(pushInfo, null, useBigImage);
        }
    }

    /**
     * Runs on the main looper, since Glide starts its requests there; success and failure both end
     * in showNotification, so a failed load still shows the push, without a picture in the big
     * layout or with the default image in the small one.
     */
    Handler imageHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Push and layout come from the message, not from the fields, which a newer
                    // handlePush may have overwritten.
                    final PushInfo push = (PushInfo) msg.obj;
                    final boolean big = msg.arg1 == 1;
                    Glide.with(context)
                            .asBitmap()
                            .load(big ? push.bigImageUrl : push.imageUrl)
                            .into(new SimpleTarget<Bitmap>()
                            {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                                {
                                    getInstance(context).showNotification(push, bitmap, big);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable)
                                {
                                    getInstance(context).showNotification(push, null, big);
                                }
                            });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns the saved push, or null when the file is absent or cannot be read or cast.
     */
    private PushInfo readPushFile()
    {
        ObjectInputStream ois = null;
        FileInputStream in = null;
        // File name is the device id plus a suffix in the app's files directory; savePush and
        // deletePushFile build the same path.
        File file = new File(context.getFilesDir(), AdDeviceInfo.getDeviceId(context) + "pmi");
        if (file.exists())
        {
            try
            {
                in = new FileInputStream(file);
                ois = new ObjectInputStream(in);
                return (PushInfo) ois.readObject();
            }
            catch (Exception e)
            {

            }
            finally
            {
                IOUtils.closeQuietly(ois);
                IOUtils.closeQuietly(in);
            }
        }
        return null;
    }


    /**
     * Overwrites the file, so only the latest deferred push is kept; write errors are ignored and
     * leave no new file.
     */
    public void savePush(PushInfo pushInfo)
    {
        File pushFile = new File(context.getFilesDir(), AdDeviceInfo.getDeviceId(context) + "pmi");
        ObjectOutputStream oos = null;
        try
        {
            oos = new ObjectOutputStream(new FileOutputStream(pushFile));
            oos.writeObject(pushInfo);
        }
        catch (IOException e)
        {
        }
        finally
        {
            IOUtils.closeQuietly(oos);
        }
    }

    /**
     * Picks the layout from bigStyle and isVideo, fills image, logo and title, assigns a fresh
     * notification id, and shows the notification after trimming the id list.
     */
    public void showNotification(PushInfo pushInfo, Bitmap bitmap, boolean bigStyle)
    {
        org.xal.notificationhelper.notificationhelperlib.PushNotification.Builder notificationBuilder = new org.xal.notificationhelper.notificationhelperlib.PushNotification.Builder(
                context, "thanos_push");
        notificationBuilder.setChannelName(this.config.getChannelName());
        RemoteViews customLayout;
        int logo = this.config.getLogoResId();
        notificationBuilder.setSmallIcon(logo);
        notificationBuilder.setPriority(1);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setImportance(4);
        notificationBuilder.setDefaults(-1);
        boolean isVideo = pushInfo.isVideo();
        if (bigStyle)
        {
            customLayout = new RemoteViews(context.getPackageName(), R.layout.thanos_push_layout_big);
            if (bitmap != null)
            {
                customLayout.setImageViewBitmap(R.id.thanos_push_big_image_iv, bitmap);
            }
            // The big layout has no fallback image; with a null bitmap its image view keeps what
            // the layout defines.
            notificationBuilder.setCustomBigContentView(customLayout);
            customLayout.setViewVisibility(R.id.thanos_push_play_icon_iv, isVideo ? View.VISIBLE : View.GONE);
        }
        else
        {
            if (isVideo)
            {
                customLayout = new RemoteViews(context.getPackageName(), R.layout.thanos_push_layout_video);
            }
            else
            {
                customLayout = new RemoteViews(context.getPackageName(), R.layout.thanos_push_layout_news);
            }
            notificationBuilder.setCustomContentView(customLayout);
            if (bitmap != null)
            {
                customLayout.setImageViewBitmap(R.id.thanos_push_big_image_iv, bitmap);
            }
            else
            {
                customLayout.setImageViewResource(R.id.thanos_push_big_image_iv, config.getDefaultImageResId());
            }

        }
        customLayout.setImageViewResource(R.id.thanos_push_logo_iv, logo);
        String title;
        // An empty title falls back to the content for the custom layout's title view; the
        // standard title and text still use the raw fields.
        if (TextUtils.isEmpty(pushInfo.title))
        {
            title = pushInfo.content;
        }
        else
        {
            title = pushInfo.title;
        }
        if (!TextUtils.isEmpty(title))
        {
            customLayout.setTextViewText(R.id.thanos_push_title_tv, title);
        }
        notificationBuilder.setContentTitle(pushInfo.title);
        notificationBuilder.setContentText(pushInfo.content);
        Random random = new Random(System.currentTimeMillis());
        // nextInt returns 0 to Integer.MAX_VALUE - 10001, so ids fall in 10000 to
        // Integer.MAX_VALUE - 1 and the sum cannot overflow.
        int pushId = 10000 + random.nextInt(Integer.MAX_VALUE - 10000);
        // Stored on the push so the dismissal broadcast carrying it can remove the matching id
        // from the list.
        pushInfo.notificationId = String.valueOf(pushId);
        notificationBuilder.setContentIntent(ThanosPushActivity.createPendingIntent(context, pushInfo));
        long maxTracked = TradeConfig.getLong("faAK8Hb", 6);
        Intent intent = new Intent("action_push_notification_disappear");
        intent.putExtra("e_p_m_i", pushInfo);
        // An explicit package keeps the broadcast inside this app, where the not-exported receiver
        // can still get it.
        intent.setPackage(context.getPackageName());
        // Using the notification id as request code gives each notification its own delete intent
        // instead of sharing one whose extras FLAG_UPDATE_CURRENT would replace.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setDeleteIntent(deletePendingIntent);
        org.xal.notificationhelper.notificationhelperlib.PushNotification notification = notificationBuilder.build();
        pendingNotificationIds.add(String.valueOf(pushId));
        // Checked after the add, so at most maxTracked ids stay tracked. With the default 6, showing a 7th
        // cancels the oldest and removes it from the head of the list.
        if (pendingNotificationIds.size() > maxTracked)
        {
            notification.cancel(Integer.parseInt(pendingNotificationIds.get(0)));
            pendingNotificationIds.remove(0);
        }
        notification.show(pushId);
        PushStatistics.logEvent("show_push_notification", pushInfo);
    }

    public PushSettings getConfig()
    {
        return config;
    }

    /**
     * Returns true when the push was deferred to disk, and otherwise whatever
     * ThanosPushActivity.show returns; onReceive treats false as a cue to post a notification
     * instead.
     */
    public boolean tryShowActivity(PushInfo pushInfo)
    {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        boolean unlocked = screenOn && !((KeyguardManager) context.getSystemService
                (Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        if (unlocked)
        {
            // The saved file is deleted before showing, so a later screen broadcast does not show
            // an older deferred push.
            deletePushFile();
            return ThanosPushActivity.show(context, pushInfo);
        }
        else
        {
            //合适的时机显示
            getInstance(context).savePush(pushInfo);
            // Reports the push as handled; it is retried from the next screen-on or user-present
            // broadcast.
            return true;
        }
    }

    public void deletePushFile()
    {
        File file = new File(context.getFilesDir(), AdDeviceInfo.getDeviceId(context) + "pmi");
        if (file.exists()) file.delete();
    }

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        String action = intent.getAction();
        // Fired by the delete intent when a notification is dismissed; drops its id so it no
        // longer counts toward the cap.
        if ("action_push_notification_disappear".equals(action))
        {
            PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("e_p_m_i");
            if (pendingNotificationIds.size() > 0)
            {
                pendingNotificationIds.remove(pushInfo.notificationId);
            }
            PushStatistics.logEvent("disappear_push_notification", pushInfo);
        }
        else if (Intent.ACTION_SCREEN_ON.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action))
        {
            // The file is read off the main thread; the result goes to the continuation on the UI
            // thread.
            Task.callInBackground(new Callable<PushInfo>()
            {
                @Override
                public PushInfo call() throws Exception
                {
                    PushInfo pushInfo = readPushFile();
                    long currentTimeMillis = System.currentTimeMillis();
                    long diff = currentTimeMillis - pushInfo.timestamp;
                    long maxAgeSeconds = TradeConfig.getLong("bHusFSp", 86400);
                    //开始时间由现在向前取 maxAgeSeconds 秒 ，到现在结束。
                    if (diff > maxAgeSeconds * 1000 || currentTimeMillis < pushInfo.timestamp)
                    {
                        deletePushFile();
                        return null;
                    }
                    return readPushFile();
                }
            }).continueWith(new Continuation<PushInfo, Object>()
            {
                @Override
                public Object then(Task<PushInfo> task) throws Exception
                {
                    // Null when nothing is due, in which case nothing is shown.
                    PushInfo pushInfo = task.getResult();
                    if (pushInfo != null)
                    {
                        // If the keyguard still restricts input, tryShowActivity saves the push
                        // again and returns true, so a later broadcast retries it rather than
                        // posting a notification now.
                        if (!tryShowActivity(pushInfo))
                        {
                            handlePush(pushInfo);
                        }
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
