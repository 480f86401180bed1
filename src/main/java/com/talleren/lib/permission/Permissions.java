/*
 * Static entry points for the permission library, each first offering the call to a Robust patch
 * and otherwise delegating to the internal PermissionChecker registry. Checkers are stored by key
 * with registerChecker and fetched with getChecker, and getJumpTarget reads the overlay rule's
 * jumpTarget field. requestPermissions forwards non-empty lists as an ArrayList, hasPermissions
 * forwards its varargs array, and setLogEnabled toggles PermissionLogger.
 */
package com.talleren.lib.permission;

import android.content.Context;

import clean.OverlayPermissionChecker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matches the AppOpsManager op name for overlays rather than a manifest permission name; here
     * it serves as the registry key for the overlay checker.
     */
    public static final String SYSTEM_ALERT_WINDOW = "android:system_alert_window";
    public static final String BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    public static PermissionChecker getChecker(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 8187, new Class[]{String.class}, PermissionChecker.class);
        return result.isSupported ? (PermissionChecker) result.result : com.talleren.lib.permission.internal.PermissionChecker.getRule(str);
    }

    public static JumpTarget getJumpTarget() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8185, new Class[0], JumpTarget.class);
        if (result.isSupported) {
            return (JumpTarget) result.result;
        }
        // A missing rule or one of another type fails the instanceof test, since instanceof is
        // false for null, and yields TO_WINDOW_MANAGER.
        PermissionChecker rule = com.talleren.lib.permission.internal.PermissionChecker.getRule(SYSTEM_ALERT_WINDOW);
        return rule instanceof OverlayPermissionChecker ? ((OverlayPermissionChecker) rule).jumpTarget : JumpTarget.TO_WINDOW_MANAGER;
    }

    public static void requestPermissions(Context context, PermissionCallback permissionCallback, List<String> list) {
        if (PatchProxy.proxy(new Object[]{context, permissionCallback, list}, null, changeQuickRedirect, true, 8184, new Class[]{Context.class, PermissionCallback.class, List.class}, void.class).isSupported) {
            return;
        }
        // A null or empty list returns without reaching the internal registry, so the callback is
        // not invoked.
        if (list != null && !list.isEmpty()) {
            // An ArrayList is passed through as the same instance, so the caller's list is shared;
            // other List types, such as the result of Arrays.asList, are copied first.
            if (list instanceof ArrayList) {
                com.talleren.lib.permission.internal.PermissionChecker.requestPermissions(context, permissionCallback, (ArrayList<String>) list);
            } else {
                com.talleren.lib.permission.internal.PermissionChecker.requestPermissions(context, permissionCallback, new ArrayList<String>(list));
            }
        }
    }

    public static void registerChecker(String str, PermissionChecker permissionChecker) {
        if (PatchProxy.proxy(new Object[]{str, permissionChecker}, null, changeQuickRedirect, true, 8178, new Class[]{String.class, PermissionChecker.class}, void.class).isSupported) {
            return;
        }
        com.talleren.lib.permission.internal.PermissionChecker.registerRule(str, permissionChecker);
    }

    public static void setLogEnabled(boolean z) {
        // The proxy takes its arguments as objects, so the flag is boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8188, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        PermissionLogger.setLogEnabled(z);
    }

    public static boolean hasPermissions(Context context, String... strArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, strArr}, null, changeQuickRedirect, true, 8179, new Class[]{Context.class, String[].class}, boolean.class);
        // With no patch, the whole varargs array goes to the internal checkPermissions.
        return result.isSupported ? (Boolean) result.result : com.talleren.lib.permission.internal.PermissionChecker.checkPermissions(context, strArr);
    }
}
