/*
 * Base class for permission checkers: subclasses decide grant state, and requestPermission wraps
 * the subclass check with a before-and-after count of activities in the app's first task. The
 * ActivityManager behind that count is fetched on the first request and kept, so getActivityCount
 * reports 0 until requestPermission has run once. The comparison result is stored in
 * taskIncreased, which getTaskIncreased exposes.
 */
package com.talleren.lib.permission;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class PermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ActivityManager activityManager;
    /**
     * Starts true and is overwritten only on API 23 and up, so older devices always report true.
     */
    private boolean taskIncreased = true;

    private int getActivityCount() {
        // A Robust patch that supports this method supplies the result and skips the body; the
        // same guard opens every proxied method.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8146, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // RecentTaskInfo.numActivities needs API 23, so older releases count 0.
        if (activityManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        // Only the first app task is read; an empty list or missing task info yields 0.
        if (appTasks == null || appTasks.size() <= 0 || appTasks.get(0) == null || appTasks.get(0).getTaskInfo() == null) {
            return 0;
        }
        return appTasks.get(0).getTaskInfo().numActivities;
    }

    public final boolean requestPermission(Activity activity, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, str}, this, changeQuickRedirect, false, 8145, new Class[]{Activity.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.activityManager == null) {
            this.activityManager = (ActivityManager) AppContextHolder.getContext().getSystemService("activity");
        }
        boolean increased = false;
        int activityCount = getActivityCount();
        boolean isGrantedFor = isGrantedFor(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // records whether the check pushed a new activity onto the app's task
            if (getActivityCount() > activityCount) {
                increased = true;
            }
            // Example: 2 activities before the check and 3 after gives true; an unchanged count
            // gives false.
            this.taskIncreased = increased;
        }
        return isGrantedFor;
    }

    public boolean getTaskIncreased() {
        return this.taskIncreased;
    }

    public abstract boolean checkPermission(Context context, String permission);

    public abstract boolean isGranted();

    public abstract boolean isGrantedFor(Activity activity);
}
