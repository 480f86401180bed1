/*
 * Marks a permission checker as special: isGranted is fixed to false, so PermissionCheckActivity
 * always queues it.
 */
package com.talleren.lib.permission;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 特殊权限
 */
public abstract class SpecialPermission extends PermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @return 总是返回false
     */
    @Override
    public final boolean isGranted() {
        return false;
    }
}
