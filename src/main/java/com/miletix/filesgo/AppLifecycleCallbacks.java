/*
 * Counts started activities so the app can record when it moves to the background. Each counted
 * start raises the shared count and writes 0 as the background time. Each counted stop lowers the
 * count and, once the count reaches zero, stores the current time instead. Creation and
 * destruction of MainActivity are forwarded to MainActivityMonitor, and the pause, resume and
 * save-state callbacks do nothing.
 */
package com.miletix.filesgo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import clean.MainActivityMonitor;
import clean.DefaultSharedPrefs;

import com.miletix.filesgo.ui.main.MainActivity;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Public, static and shared across the app; it is changed from the start and stop callbacks,
     * which Android delivers on the main thread.
     */
    public static int activeActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Class clazz = activity.getClass();

        // This compares exact classes, so a subclass of MainActivity is not forwarded.
        if (MainActivity.class == clazz) {
            MainActivityMonitor.onMainActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isExcludedActivity(activity)) {
            activeActivityCount++;
            // A stored value of 0 marks the app as being in the foreground.
            DefaultSharedPrefs.putLong(App.application,"key_app_background_time", 0L);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isExcludedActivity(activity)) {
            activeActivityCount--;
            // Using <= also records the time if the count has dropped below zero.
            if (activeActivityCount <= 0) {
                // no started activity left: the app went to background
                DefaultSharedPrefs.putLong(App.application,"key_app_background_time", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Class clazz = activity.getClass();

        if (MainActivity.class == clazz) {
            MainActivityMonitor.onMainActivityDestroyed(activity);
        }
    }

    private boolean isExcludedActivity(Activity activity) {
        String activityName = activity.getClass().getName();
        return false;
    }
}
