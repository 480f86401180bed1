package com.lib.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.content.res.Configuration;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service: hands each of its events to serviceCallback (set by App).
 */
public class AccessibilityMonitorService extends AccessibilityService {
    public static ServiceCallback serviceCallback;

    public interface ServiceCallback {
        void onServiceCreated(android.content.Context context);

        void onServiceConnected(android.content.Context context);

        void onServiceDestroyed(android.content.Context context);

        void onAccessibilityEvent(android.content.Context context, AccessibilityEvent accessibilityEvent);

        void onConfigurationChanged(android.content.Context context, Configuration configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (serviceCallback != null) {
            serviceCallback.onServiceCreated(this);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (serviceCallback != null) {
            serviceCallback.onServiceConnected(this);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (serviceCallback != null) {
            serviceCallback.onAccessibilityEvent(this, event);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (serviceCallback != null) {
            serviceCallback.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceCallback != null) {
            serviceCallback.onServiceDestroyed(this);
        }
    }
}
