package clean;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the app's screen in front, over which the app lock shows its prompt.
 */
public class AppLockManager {
    private static final AppLockManager INSTANCE = new AppLockManager();
    private WeakReference<Activity> current;

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Which undone job the main screen's back press offers (see BackGuideDialog), at most once a
     * day: 1 virus scan (none in 3 days), 2 junk (none today), 5 WeChat files (found), 7 full scan
     * (never), 8 memory boost (none today); 0 for none.
     */
    public int getBackGuideType(Context context, long wechatTime) {
        long now = System.currentTimeMillis();
        if (now - PrefHelper.getLong(context, "sp_home_back_guide_time", 0L) < DAY) {
            return 0;
        }
        if (!PrefHelper.getBoolean(context, "sp_home_back_guide_key_iscleanantivirus", false)
                || now - PrefHelper.getLong(context, "sp_home_back_guide_av_time", 0L) > 3 * DAY) {
            return 1;
        }
        if (!PrefHelper.getBoolean(context, "sp_home_back_guide_key_isrubbishcleaned", false)
                || now - PrefHelper.getLong(context, "sp_home_back_guide_rubbish_time", 0L) > DAY) {
            return 2;
        }
        if (wechatTime > 0) {
            return 5;
        }
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_full_scan_is_used", false)) {
            return 7;
        }
        if (now - PrefHelper.getLong(context, "already_booster_time", 0L) > DAY) {
            return 8;
        }
        return 0;
    }

    /**
     * The app lock offer on the main screen: after the agreement, from the second day of use, at
     * most three times, three days apart, unless the user turned the app lock off.
     */
    public boolean shouldShowAppLockDialog(Context context) {
        long now = System.currentTimeMillis();
        return AgreementState.isAccepted(context)
                && now - AppContextHolder.getFirstLaunchTime() > DAY
                && PrefHelper.getInt(context, "home_app_lock_dialog_count", 0) < 3
                && now - PrefHelper.getLong(context, "home_lsat_show_app_lock", 0L) > 3 * DAY
                && !DefaultSharedPrefs.getBoolean(context, "key_user_manual_close_applock", false);
    }

    public boolean isExitRecorded(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_main_exit_recorded", false);
    }

    public void setExitRecorded(Context context, boolean recorded) {
        DefaultSharedPrefs.putBoolean(context, "key_main_exit_recorded", recorded);
    }
}
