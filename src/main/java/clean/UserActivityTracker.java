package clean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the user's activity on the main screen: once the user has been idle for a while a
 * ClickEvent goes out (the main screen then loads its interaction ad). Also counts the interaction
 * ads shown.
 */
public class UserActivityTracker {
    private static final long IDLE_MILLIS = 10000L;
    private static final UserActivityTracker INSTANCE = new UserActivityTracker();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastActiveTime;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            long idle = System.currentTimeMillis() - lastActiveTime;
            if (idle >= IDLE_MILLIS) {
                EventBusHolder.getDefault().post(new ClickEvent());
            } else {
                handler.postDelayed(this, IDLE_MILLIS - idle);
            }
        }
    };

    public static UserActivityTracker getInstance() {
        return INSTANCE;
    }

    public void updateActiveTime(long time) {
        lastActiveTime = time;
    }

    public void reset() {
        handler.removeCallbacks(idleCheck);
    }

    public void schedule(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        handler.removeCallbacks(idleCheck);
        handler.postDelayed(idleCheck, IDLE_MILLIS);
    }

    public static int getAdShowCount(Context context) {
        return DefaultSharedPrefs.getInt(context, "key_interaction_ad_show_count", 0);
    }

    public static void setAdShowCount(Context context, int count) {
        DefaultSharedPrefs.putInt(context, "key_interaction_ad_show_count", count);
    }

    public static void recordAdShowTime(Context context) {
        DefaultSharedPrefs.putLong(context, "key_interaction_ad_show_time", System.currentTimeMillis());
    }
}
