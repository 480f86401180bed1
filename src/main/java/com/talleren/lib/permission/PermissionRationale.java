package com.talleren.lib.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Whether the system would still show the runtime dialog's rationale.
 */
public class PermissionRationale {

    public static boolean shouldShow(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
