package clean;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.notification.nc.NCIntroActivity;
import com.notification.nc.NotificationCleanActivity;
import com.notification.scene.SceneManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications of the app's pages.
 */
public class NotificationHelper {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A page opened from a notification clears that notification (its id as text). */
    public static void handleNotification(String notificationId) {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        try {
            int id = Integer.parseInt(notificationId);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(id);
            }
        } catch (NumberFormatException e) {
        }
    }

    /** The texts of a notification's custom views, in layout order. */
    public static List<String> getRemoteViewsTexts(Context context, RemoteViews remoteViews) {
        List<String> texts = new ArrayList<>();
        if (remoteViews == null) {
            return texts;
        }
        try {
            collectTexts(remoteViews.apply(context, new FrameLayout(context)), texts);
        } catch (Exception e) {
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The clean dialog is for a cleaner that is on and holds notifications. */
    public static boolean shouldShowCleanDialog(Context context, int count) {
        return count > 0 && NotificationAccess.isEnabled(context) && NotificationAccess.isListenerEnabled(context);
    }

    /** The notification-clean scene with the held count; the count is kept as the new base. */
    public static void showCleanDialog(Context context, List<String> packages, int count) {
        SceneItem scene = SceneItem.newBuilder().setKey("key_scene_nc").setValue(String.valueOf(count))
                .setBigTitle(context.getString(com.notification.scene.R.string.string_more_notification_disturb))
                .setSubTitle(context.getString(com.notification.scene.R.string.string_notification_clean_intro))
                .setButtonText(context.getString(com.notification.scene.R.string.common_clean))
                .setIntent(SceneManager.getProvider().buildActionIntent(context, "key_scene_nc")).build();
        if (SceneNotifier.sendSceneIntent(context, scene)) {
            DefaultSharedPrefs.putInt(context, "sp_key_clear_notify_view_count", count);
        }
    }

    /** The intro the first time, the cleaner afterwards. */
    public static void openNotificationCleaner(Activity activity) {
        Class<?> target = DefaultSharedPrefs.getBoolean(activity, "key_nc_intro_shown", false) ? NotificationCleanActivity.class : NCIntroActivity.class;
        activity.startActivity(new Intent(activity, target));
    }

    /** The main screen's cleaner tip: while the cleaner is off, at most once a day. */
    public static boolean canShowNotificationIntro(Context context) {
        long last = DefaultSharedPrefs.getLong(context, "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", 0L);
        return !NotificationAccess.isEnabled(context) && Math.abs(System.currentTimeMillis() - last) >= DateUtils.DAY_IN_MILLIS;
    }
}
