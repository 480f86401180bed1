/*
 * Base callback for a permission request, with four hooks: shown, granted, result and finished.
 * Each hook's default body forwards the same arguments to an optional parent callback. A subclass
 * can therefore override only the events it needs and, by calling super, pass them on down a
 * chain. With no parent, the defaults do nothing.
 */
package com.talleren.lib.permission;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 权限申请的回调，可以监听权限的动态回调
 */
public class PermissionCallback {
    /**
     * Set only by the constructors; null ends the forwarding chain.
     */
    private PermissionCallback parentCallback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PermissionCallback() {
        this(null);
    }

    public PermissionCallback(PermissionCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    public void onPermissionShown(Activity activity, String permission) {
        if (PatchProxy.proxy(new Object[]{activity, permission}, this, changeQuickRedirect, false, 8176, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.parentCallback;
        if (permissionCallback != null) {
            permissionCallback.onPermissionShown(activity, permission);
        }
    }

    public void onPermissionGranted(String permission) {
        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 8174, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.parentCallback;
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted(permission);
        }
    }

    public void onPermissionResult(String permission, boolean isShow) {
        // Boolean arguments are boxed as a Byte of 1 or 0 for the PatchProxy call, and onFinished
        // does the same.
        if (PatchProxy.proxy(new Object[]{permission, Byte.valueOf(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8175, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.parentCallback;
        if (permissionCallback != null) {
            permissionCallback.onPermissionResult(permission, isShow);
        }
    }

    public void onFinished(boolean hasAllPermission, String... grantedPermissions) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasAllPermission ? (byte) 1 : (byte) 0), grantedPermissions}, this, changeQuickRedirect, false, 8177, new Class[]{Boolean.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        PermissionCallback permissionCallback = this.parentCallback;
        if (permissionCallback != null) {
            permissionCallback.onFinished(hasAllPermission, grantedPermissions);
        }
    }
}
