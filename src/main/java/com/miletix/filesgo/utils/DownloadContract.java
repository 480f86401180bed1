package com.miletix.filesgo.utils;

import android.content.Context;

import clean.NotificationAccess;

/**
 * Whether the settings list shows its notification row: only while notification access is off.
 */
public class DownloadContract {

    public static boolean shouldShow(Context context) {
        return !NotificationAccess.isEnabled(context);
    }
}
