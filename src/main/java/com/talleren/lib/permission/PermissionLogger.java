/*
 * Builds analytics bundles for the permission library and passes them to AppContextHolder.logEvent
 * under the "lib_permission" tag, but only while the static logEnabled flag is set. The logEvent
 * overloads chain downward, each passing null for the next field, so every call ends in
 * logEventWithText, which then hands its bundle to logBundle. logBundle checks the flag again, so
 * bundles given to it directly are also dropped while logging is off.
 */
package com.talleren.lib.permission;

import android.os.Bundle;
import android.text.TextUtils;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false and is written only by setLogEnabled, so nothing is logged until a caller
     * turns it on.
     */
    private static boolean logEnabled;

    public static void logBundle(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 8067, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled && bundle != null) {
            AppContextHolder.logEvent("lib_permission", 67247477, bundle);
        }
    }

    public static void logEvent(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 8063, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        logEventWithAction(str, null);
    }

    public static void logEventWithAction(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 8064, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        logEventWithType(str, str2, null);
    }

    public static void logEventWithType(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 8065, new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        logEventWithText(str, str2, str3, null);
    }

    public static void logEventWithText(String str, String str2, String str3, String str4) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4}, null, changeQuickRedirect, true, 8066, new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (logEnabled) {
            Bundle bundle = new Bundle();
            // The name key is written even when the name is null or empty; only the optional
            // fields are filtered.
            bundle.putString("name_s", str);
            // TextUtils.isEmpty treats null and "" alike, so either leaves the key out; for
            // example logEventWithAction("camera", "denied") yields just name_s=camera and
            // action_s=denied.
            if (!TextUtils.isEmpty(str2)) {
                bundle.putString("action_s", str2);
            }
            if (!TextUtils.isEmpty(str3)) {
                bundle.putString("type_s", str3);
            }
            if (!TextUtils.isEmpty(str4)) {
                bundle.putString("text_s", str4);
            }
            logBundle(bundle);
        }
    }

    public static void setLogEnabled(boolean z) {
        logEnabled = z;
    }
}
