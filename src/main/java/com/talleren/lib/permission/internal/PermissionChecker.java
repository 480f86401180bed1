/*
 * Resolves the rule object that decides whether a named permission is granted, and uses those
 * rules to check and request permissions. getRule looks in the lock-guarded registeredRules map
 * first and falls back to defaultRules. The static initializer fills defaultRules once: one shared
 * rule covers 24 runtime permissions, and overlay, notification listener, notification display,
 * write settings, usage stats, media projection and background location each get their own rule.
 * checkPermissions resolves a rule for each name. requestPermissions drops the names that are
 * already granted and hands the rest to PermissionCheckActivity.
 */
package com.talleren.lib.permission.internal;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import clean.BackgroundLocationRule;
import clean.DangerousPermissionRule;
import clean.MediaProjectionPermission;
import clean.NotificationDisplayRule;
import clean.NotificationListenerRule;
import clean.OverlayPermissionChecker;
import clean.UsageStatsRule;
import clean.WriteSettingsRule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.PermissionCallback;
import com.talleren.lib.permission.PermissionCheckActivity;
import com.talleren.lib.permission.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Looks up a com.talleren.lib.permission.PermissionChecker for each permission name. Registered rules override the built-in
 * defaults.
 */
public final class PermissionChecker {
    /**
     * Hook read by PatchProxy.proxy. When it supplies a patch for a method, that method returns
     * the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The first registration for a key wins. An empty key or a null rule is ignored without
     * notice, and a later call for a key already present is dropped. A registered key shadows the
     * same key in defaultRules: registering CAMERA, for example, replaces DangerousPermissionRule
     * for that name.
     */
    public static void registerRule(String key, com.talleren.lib.permission.PermissionChecker rule) {
        if (PatchProxy.proxy(new Object[]{key, rule}, null, changeQuickRedirect, true, 8137, new Class[]{String.class, com.talleren.lib.permission.PermissionChecker.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(key) && rule != null) {
            synchronized (PermissionChecker.registeredRules) {
                // An already registered rule is never replaced
                if (PermissionChecker.registeredRules.get(key) != null) {
                    return;
                } else {
                    PermissionChecker.registeredRules.put(key, rule);
                }
            }
        }
    }

    /**
     * Returns null when neither map knows the key. checkPermissions turns that null into an
     * IllegalStateException.
     */
    public static com.talleren.lib.permission.PermissionChecker getRule(String key) {
        com.talleren.lib.permission.PermissionChecker rule;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 8136, new Class[]{String.class}, com.talleren.lib.permission.PermissionChecker.class);
        if (proxyResult.isSupported) {
            return (com.talleren.lib.permission.PermissionChecker) proxyResult.result;
        } else {
            // Registered rules take precedence over the defaults
            rules:
            {
                synchronized (PermissionChecker.registeredRules) {
                    rule = PermissionChecker.registeredRules.get(key);
                    if (rule == null) {
                        // With no registered rule, leave the labelled block, which releases the
                        // lock, and fall through to the defaults.
                        break rules;
                    }
                    if (rule != null) {
                        return rule;
                    }
                }
            }
            // defaultRules is written only in the static initializer, so it is read here without
            // the lock.
            rule = defaultRules.get(key);
            return rule;
        }
    }

    /**
     * Changes the caller's list. Each name that already passes checkPermissions is reported
     * through onPermissionGranted and removed. Example: for [CAMERA, RECORD_AUDIO] with camera
     * granted, the list becomes [RECORD_AUDIO] and PermissionCheckActivity starts with it. If both
     * are granted, the list ends empty and onFinished(false, empty array) is called instead. A
     * null context or a null or empty list does nothing and calls nothing back.
     */
    public static void requestPermissions(Context context, PermissionCallback callback, ArrayList<String> requestPermissions) {
        if (PatchProxy.proxy(new Object[]{context, callback, requestPermissions}, null, changeQuickRedirect, true, 8140, new Class[]{Context.class, PermissionCallback.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context != null && requestPermissions != null && !requestPermissions.isEmpty()) {
            Iterator<String> iterator = requestPermissions.iterator();

            String requestPermission;
            while (iterator.hasNext()) {
                requestPermission = iterator.next();
                if (checkPermissions(context, requestPermission)) {
                    if (callback != null) {
                        callback.onPermissionGranted(requestPermission);
                    }
                    iterator.remove();
                }
            }
            if (requestPermissions.isEmpty()) {
                if (callback != null) {
                    callback.onFinished(false, new String[0]);
                }
            } else {
                PermissionCheckActivity.start(context, requestPermissions, callback);
            }
        }
    }

    /**
     * Returns true only if every non-null name passes its rule, and stops at the first name that
     * fails. Null entries are skipped, so [null] alone yields true. A null or empty array throws
     * IllegalArgumentException. A name with no rule in either map, such as a misspelt string,
     * throws IllegalStateException rather than counting as denied.
     */
    public static boolean checkPermissions(Context context, String... requestPermissions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, requestPermissions}, null, changeQuickRedirect, true, 8139, new Class[]{Context.class, String[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) ((boolean) proxyResult.result);
        } else if (requestPermissions != null && requestPermissions.length != 0) {
            String[] permissionArray = requestPermissions;
            int count = requestPermissions.length;

            for (int i = 0; i < count; ++i) {
                String requestPermission = permissionArray[i];
                if (requestPermission == null) {
                    continue;
                }
                com.talleren.lib.permission.PermissionChecker rule = getRule(requestPermission);
                if (rule == null) {
                    throw new IllegalStateException("no rule for " + requestPermission);
                }

                if (!rule.checkPermission(context, requestPermission)) {
                    return false;
                }
            }

            return true;
        } else {
            throw new IllegalArgumentException("requested permission is null");
        }
    }

    /**
     * Rules added at run time through registerRule. Every read and write synchronizes on this map.
     */
    private static final HashMap<String, com.talleren.lib.permission.PermissionChecker> registeredRules = new HashMap<>();
    private static final HashMap<String, com.talleren.lib.permission.PermissionChecker> defaultRules = new HashMap<>();
    /**
     * The names that share DangerousPermissionRule.INSTANCE. The static loop walks a fixed 24
     * entries, which matches this array's length, so adding a name here also means raising that
     * bound.
     */
    private static final String[] dangerousPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR", "android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS", "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission.USE_SIP", "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.BODY_SENSORS", "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS", "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"};

    static {
        for (int i = 0; i < 24; i++) {
            defaultRules.put(dangerousPermissions[i], DangerousPermissionRule.INSTANCE);
        }

        // Keys are matched by exact string in getRule, so each key here must be spelt exactly as
        // callers pass it.
        defaultRules.put(Permissions.SYSTEM_ALERT_WINDOW, new OverlayPermissionChecker());
        defaultRules.put("enabled_notification_listeners", new NotificationListenerRule());
        defaultRules.put("notification_display", new NotificationDisplayRule());
        defaultRules.put("android.permission.WRITE_SETTINGS", new WriteSettingsRule());
        defaultRules.put("android:get_usage_stats", new UsageStatsRule());
        defaultRules.put("media_projection", new MediaProjectionPermission());
        defaultRules.put(Permissions.BACKGROUND_LOCATION, new BackgroundLocationRule());
    }
}
