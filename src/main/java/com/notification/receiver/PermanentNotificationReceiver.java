/*
 * Handles two broadcasts. On boot completed it refreshes DownloadContract. On the custom
 * permanent-notification action it reads action_type: -2 switches DownloadContract off, and any
 * other value collapses the status bar and opens a screen. It opens MainActivity when
 * isOwnAppOnTop finds a matching task and SplashActivity otherwise, and both starts forward the
 * action type.
 */
package com.notification.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.splash.SplashActivity;
import com.miletix.filesgo.utils.DownloadContract;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.List;

public class PermanentNotificationReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {

        // When a patch installed through changeQuickRedirect reports the call as supported, the
        // patch has already handled it and the body below is skipped. The same guard opens every
        // method in this file.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 20759, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DownloadContract.update(context);
        } else if ("com.albeno.security.pro.receiver.permanent.action".equals(action)) {
            // A missing action_type extra yields -1, which takes the else branch like any value
            // other than -2. Only -2 switches DownloadContract off without opening any screen.
            int actionType = intent.getIntExtra("action_type", -1);

            if (actionType == -2) {
                DownloadContract.setEnabled(context, false);
            } else {
                // Collapsing runs before either start, and its failures are swallowed inside
                // collapseStatusBar, so an activity start is still attempted when collapsing
                // fails.
                collapseStatusBar(context);
                if (isOwnAppOnTop(context)) {
                    Intent i = new Intent(context, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                    // Activity. Both branches pass the same two extras.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("extra_from_activity_stack_navigator", 100);
                    i.putExtra("extra_action_type", actionType);
                    context.startActivity(i);
                } else {
                    Intent splashIntent = new Intent(context, SplashActivity.class);
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    splashIntent.putExtra("extra_from_activity_stack_navigator", 100);
                    splashIntent.putExtra("extra_action_type", actionType);
                    context.startActivity(splashIntent);
                }
            }
        }
    }

    private void collapseStatusBar(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20760, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Object sbservice;
        Method collapse;
        try {
            // The status bar service and its collapse methods are not public SDK API, so they are
            // found by reflection: collapse on API 16 and below, collapsePanels after that. A null
            // service, a missing method or a refused invoke all end in the catch, which only
            // prints the stack trace.
            sbservice = context.getSystemService("statusbar");
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = sbservice.getClass().getMethod("collapse");
            } else {
                collapse = sbservice.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(sbservice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 是否在应用前台显示
    private boolean isOwnAppOnTop(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20761, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            // Here the patched result is returned as the boolean.
            return (boolean) proxy.result;
        }
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5.0, getRunningTasks returns only a limited subset that includes at least
        // the caller's own tasks, so other apps' tasks may be missing from the list.
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        boolean isSelfTop = false;
        for (ActivityManager.RunningTaskInfo t : tasks) {
            // A task counts only when both its top and its base activity belong to the hard-coded
            // package. The loop stops at the first match, and an empty list leaves the result
            // false.
            if (t.topActivity.getPackageName().equals("com.shsp.cleanmaster") && t.baseActivity.getPackageName().equals("com.shsp.cleanmaster")) {
                isSelfTop = true;
                break;
            }
        }
        return isSelfTop;
    }

}
