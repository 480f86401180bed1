package com.zenlenix.glidemodel;

import android.app.Activity;
import android.content.Context;

/**
 * Whether Glide may load for a context: not for an activity that is finishing or destroyed.
 */
public class GlideContextChecker {

    public static boolean isUsable(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
