package com.lib.notification;

import android.content.Context;

import clean.NotificationConfig;

/**
 * Entry of the notification module; holds the config given by the application.
 */
public class NotificationSdk {
    private static NotificationConfig config;

    public static void init(NotificationConfig notificationConfig) {
        config = notificationConfig;
    }

    public static Context getContext() {
        return config == null ? null : config.getContext();
    }
}
