package com.kot.applock;

import android.content.Context;

import clean.AppLockConfig;

/**
 * Entry of the app lock module; holds the config given by the application.
 */
public class AppLockSdk {
    private static AppLockConfig config;

    public static void init(AppLockConfig appLockConfig) {
        config = appLockConfig;
    }

    public static Context getContext() {
        return config == null ? null : config.getContext();
    }
}
