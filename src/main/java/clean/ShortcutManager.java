package clean;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.miletix.filesgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher shortcuts (long press on the icon): junk clean and one-tap boost, each while
 * its switch is on; rebuilt when a switch or a permission changes.
 */
public class ShortcutManager {

    public static void init(Context context) {
        refresh(context, -1);
    }

    public static boolean isShortcutEnabled(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_shortcut_enabled", true);
    }

    public static boolean isShortcutBoostEnabled(Context context) {
        return DefaultSharedPrefs.getBoolean(context, "key_shortcut_boost_enabled", true);
    }

    /**
     * type is the permission event that caused the refresh (-1 for none).
     */
    public static void refresh(Context context, int type) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        if (isShortcutEnabled(context)) {
            shortcuts.add(build(context, "clean", R.string.string_clean, "shortcut_clean"));
        }
        if (isShortcutBoostEnabled(context)) {
            shortcuts.add(build(context, "boost", R.string.shortcut_boost, "shortcut_speed_boost"));
        }
        try {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context);
            ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
        } catch (Exception e) {
            // The launcher limits how often shortcuts may change.
        }
    }

    private static ShortcutInfoCompat build(Context context, String id, int label, String source) {
        Intent intent = new Intent().setClassName(context, "com.miletix.filesgo.ui.splash.SplashActivity");
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("extras_source_location", source);
        return new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(context.getString(label))
                .setIcon(IconCompat.createWithResource(context, R.drawable.icon_speed_boost))
                .setIntent(intent)
                .build();
    }
}
