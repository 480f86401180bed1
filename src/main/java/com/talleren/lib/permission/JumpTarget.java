/*
 * Four jump destinations; Permissions.getJumpTarget picks one from the overlay checker's field.
 */
package com.talleren.lib.permission;

import com.meituan.robust.ChangeQuickRedirect;

public enum JumpTarget {
    TO_ERROR, TO_SETTING, TO_PERMISSION_INFO, TO_WINDOW_MANAGER;
    public static ChangeQuickRedirect changeQuickRedirect;
}
