package org.belrera.push.internal;

import android.app.Activity;
import android.content.Context;

/**
 * Whether one of the app's own pages (the push page left out) is on screen.
 */
public class ForegroundTracker {
    private static boolean foreground;

    public static void init(Context context) {
        foreground = ThanosPushCore.getActivityCount() > 0;
    }

    public static void onActivityChanged(Activity activity) {
        foreground = ThanosPushCore.getActivityCount() > 0;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
