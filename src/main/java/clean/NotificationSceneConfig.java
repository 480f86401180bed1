package clean;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.notification.scene.SceneProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's answers to the scene module: which screen each scene key opens and when scenes are
 * held back.
 */
public class NotificationSceneConfig implements SceneProvider {
    private final Context context;

    public NotificationSceneConfig(Context context) {
        this.context = context;
    }

    private static String screenOf(String key) {
        if ("key_scene_nc".equals(key)) {
            return "com.notification.nc.NotificationCleanActivity";
        } else if ("key_scene_mem_speed".equals(key)) {
            return "com.miletix.filesgo.ui.boost.NotificationBoostActivity";
        } else if ("key_scene_savepower".equals(key)) {
            return "com.valdeza.activity.SavePowerActivity";
        } else if ("key_scene_residual".equals(key) || "key_scene_regular_clean".equals(key)) {
            return "com.selritec.scanner.base.RubbishCleanScanActivity";
        } else if ("key_new_anti_virus_data".equals(key)) {
            return "com.dranetix.av.ui.activity.AntiVirusSettingsActivity";
        } else if ("key_rt_av_safe_check".equals(key)) {
            return "com.dranetix.av.ui.activity.AntiVirusFastScanActivity";
        }
        return "com.dranetix.av.ui.activity.AntivirusFullScanActivity";
    }

    @Override
    public Intent buildIntent(Context context, String key) {
        Intent intent = new Intent();
        intent.setClassName(context, screenOf(key));
        intent.putExtra("key_statistic_constants_from_source", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Intent buildActionIntent(Context context, String key) {
        Intent intent = buildIntent(context, key);
        intent.putExtra("extra_from", 202);
        return intent;
    }

    @Override
    public Intent buildListIntent(Context context, List values, String key) {
        Intent intent = buildIntent(context, key);
        intent.putParcelableArrayListExtra("safe_app_list", new ArrayList(values));
        return intent;
    }

    /**
     * The notification-clean scene is not needed once the cleaner is on and holds the access.
     */
    @Override
    public boolean isSceneEnabled(Context context) {
        return NotificationAccess.isEnabled(context) && NotificationAccess.isListenerEnabled(context);
    }

    @Override
    public void showScene(Context context, String key, Bundle params) {
        Intent intent = buildIntent(context, key);
        if (params != null) {
            intent.putExtras(params);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissScene(Context context, String key) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(key, 0);
        }
    }

    /**
     * Out-of-app scenes wait until the user has accepted the agreement.
     */
    @Override
    public boolean isOutAppBlocked(Context context) {
        return !DefaultSharedPrefs.getBoolean(context, "key_has_agreement_splash", false);
    }

    @Override
    public float getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0f;
        }
        manager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0f;
        }
        return (info.totalMem - info.availMem) * 100f / info.totalMem;
    }
}
