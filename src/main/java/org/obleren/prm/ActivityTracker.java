package org.obleren.prm;

import java.util.HashSet;

/**
 * Knows which of the three request activities are open, so that a new request goes to one that
 * is free.
 */
public class ActivityTracker {
    private static final Class<?>[] ACTIVITIES = {PermissionActivity.class, P2.class, P3.class};
    private static final HashSet<Class<?>> open = new HashSet<>();

    public static synchronized void register(Class<?> activity) {
        open.add(activity);
    }

    public static synchronized void unregister(Class<?> activity) {
        open.remove(activity);
    }

    public static synchronized Class<?> getTrackedActivity() {
        for (Class<?> activity : ACTIVITIES) {
            if (!open.contains(activity)) {
                return activity;
            }
        }
        return ACTIVITIES[0];
    }
}
