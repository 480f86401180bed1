package clean;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;

/**
 * Cloud settings of the out-of-app scenes: which keys may be sent, and how (1 starts the
 * activity, 2 broadcasts).
 */
public class SceneSettings {

    public static HashSet<String> getEnabledKeys(Context context) {
        String keys = PropConfig.getString(context, "notification_scene_global.prop", "scene.keys", null);
        if (keys == null) {
            return null;
        }
        HashSet<String> set = new HashSet<>();
        for (String key : keys.split(",")) {
            if (!TextUtils.isEmpty(key.trim())) {
                set.add(key.trim());
            }
        }
        return set;
    }

    public static int getDeliveryMode(Context context) {
        return PropConfig.getInt(context, "notification_scene_global.prop", "scene.mode", 1);
    }
}
