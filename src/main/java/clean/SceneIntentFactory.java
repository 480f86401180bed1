/*
 * A contract of methods keyed by scene strings. Some take a Context and return a boolean, a float
 * or a long. Others build an Intent from a key, sometimes with a Context or a list as well.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public interface SceneIntentFactory {
    void handleScene(Context context, String key, Bundle bundle);

    boolean isOutAppBlocked(Context context);

    float getMemoryUsage(Context context);

    long getTime(Context context);

    boolean isNotificationCleanBlocked(Context context);

    Intent getIntent(Context context, String key);

    void handleSceneKey(Context context, String key);

    Intent getSceneIntent(Context context, String key);

    Intent getNotificationIntent(Context context, String key);

    /**
     * The list parameter is a raw type, so the element type is not checked.
     */
    Intent getListIntent(Context context, List list, String key);

    Intent getKeyIntent(String key);

    Intent getActionIntent(String key);

    Intent getDefaultIntent(String key);
}
