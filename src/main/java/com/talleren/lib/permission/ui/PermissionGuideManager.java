/*
 * Public entry point for requesting permissions with an on-screen guide. setConfig must run first:
 * getConfig and registerChecker throw until it has. Every request overload ends in the List
 * version. That version wraps the caller's callback so that each shown permission prompt queues a
 * delayed message on PermissionManager's handler, carrying the activity and the permission name.
 * The wrapper also releases PermissionManager when the request finishes. Checks and rule
 * registration pass straight through to Permissions.
 */
package com.talleren.lib.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import clean.MessagePayload;
import clean.PermissionManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.PermissionCallback;
import com.talleren.lib.permission.PermissionChecker;
import com.talleren.lib.permission.Permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionGuideManager {

    /**
     * Throws RuntimeException through ensureInitialized when setConfig has not been called, so it
     * never returns null.
     */
    public static GuideConfig getConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4464, new Class[0], GuideConfig.class);
        if (proxyResult.isSupported) {
            return (GuideConfig) proxyResult.result;
        } else {
            ensureInitialized();
            return config;
        }
    }

    public static void requestPermissions(Context context, PermissionCallback callback, List<String> permissions) {
        if (PatchProxy.proxy(new Object[]{context, callback, permissions}, null, changeQuickRedirect, true, 4463, new Class[]{Context.class, PermissionCallback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty list returns at once, without calling the callback.
        if (permissions != null && !permissions.isEmpty()) {
            final ArrayList requests;
            // An ArrayList is passed on without copying, so any change made to it during the
            // request reaches the caller's own list. Any other List type is copied into a new
            // ArrayList first.
            if (!(permissions instanceof ArrayList)) {
                requests = new ArrayList(permissions);
            } else {
                requests = (ArrayList) permissions;
            }

            Permissions.requestPermissions(context, new PermissionCallback(callback) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onPermissionShown(Activity activity, String permissionName) {
                    if (PatchProxy.proxy(new Object[]{activity, permissionName}, this, changeQuickRedirect, false, 4440, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onPermissionShown(activity, permissionName);
                    PermissionManager permission = PermissionManager.InstanceHolder.getInstance();
                    // Clearing every pending message first leaves only one guide queued, for the
                    // latest shown permission. A guide scheduled for an earlier prompt that has
                    // not yet fired is dropped.
                    permission.handler.removeCallbacksAndMessages(null);
                    // Show the guide after the configured delay
                    Message msg = Message.obtain();
                    msg.what = 1001;
                    msg.obj = new MessagePayload<>(activity, permissionName);
                    // With the default duration, the message is delivered 800 ms after this
                    // callback runs.
                    permission.handler.sendMessageDelayed(msg, PermissionGuideManager.getConfig().getDuration());
                }

                @Override
                public final void onFinished(boolean isAllAccept, String... permissionNames) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isAllAccept ? (byte) 1 : (byte) 0), permissionNames}, this, changeQuickRedirect, false, 4441, new Class[]{Boolean.TYPE, String[].class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.onFinished(isAllAccept, permissionNames);
                    // PermissionManager is released only after super.onFinished returns.
                    PermissionManager.InstanceHolder.getInstance().release();
                }
            }, requests);
        }
    }

    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        if (PatchProxy.proxy(new Object[]{context, callback, permissions}, null, changeQuickRedirect, true, 4461, new Class[]{Context.class, PermissionCallback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }

        if (permissions != null && permissions.length != 0) {
            // Copying into a new ArrayList leaves the caller's array untouched and gives the List
            // overload a resizable list to pass on.
            ArrayList list = new ArrayList(permissions.length);
            list.addAll(Arrays.asList(permissions));
            requestPermissions(context, callback, list);
        }
    }

    public static void setConfig(GuideConfig guideConfig) {
        if (PatchProxy.proxy(new Object[]{guideConfig}, null, changeQuickRedirect, true, 4455, new Class[]{GuideConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is rejected with IllegalArgumentException. A valid config replaces any earlier one
        // and also sets Permissions logging from isEnabled.
        if (guideConfig == null) {
            throw new IllegalArgumentException("config 参数异常");
        } else {
            config = guideConfig;
            Permissions.setLogEnabled(config.isEnabled());
        }
    }

    public static void registerChecker(String key, PermissionChecker rule) {
        if (PatchProxy.proxy(new Object[]{key, rule}, null, changeQuickRedirect, true, 4456, new Class[]{String.class, PermissionChecker.class}, Void.TYPE).isSupported) {
            return;
        }

        // Throws before setConfig has run, even though registering the checker does not itself
        // read the config.
        ensureInitialized();
        Permissions.registerChecker(key, rule);
    }

    public static void requestPermissions(Context context, String... permissions) {
        if (PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 4460, new Class[]{Context.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }

        // Runs the guided request with no callback of its own.
        requestPermissions(context, null, permissions);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 4458, new Class[]{Context.class, String[].class}, Boolean.TYPE);
        return proxyResult.isSupported ? (boolean) ((boolean) proxyResult.result) : Permissions.hasPermissions(context, permissions);
    }

    private static void ensureInitialized() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4465, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The only guard on config. getConfig and registerChecker rely on this throw instead of a
        // null check.
        if (config == null) {
            throw new RuntimeException("请先调用init初始化");
        }
    }

    private static GuideConfig config;
    public static ChangeQuickRedirect changeQuickRedirect;
}
