/*
 * Declares the hooks SceneManager and SceneMonitor call: building plain, action and list intents
 * for a scene key, reporting whether scenes are enabled, and showing or dismissing a scene by key
 * with optional extras.
 */
package com.notification.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public interface SceneProvider {

    Intent buildIntent(Context context, String key);

    Intent buildActionIntent(Context context, String key);

    Intent buildListIntent(Context context, List values, String key);

    boolean isSceneEnabled(Context context);

    void showScene(Context context, String key, Bundle params);

    void dismissScene(Context context, String key);

    boolean isOutAppBlocked(Context context);

    float getMemoryUsage(Context context);
}
