/*
 * Describes one permission guide entry. A subclass supplies its title, summary, button text and
 * click type. The base class keeps the permission name and rejects a null or empty one with
 * IllegalArgumentException. getSubtitle returns null unless a subclass overrides it.
 */
package com.talleren.lib.permission.ui;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class GuideItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String permissionName;


    public GuideItem(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("权限引导 权限名错误");
        } else {
            this.permissionName = name;
        }
    }

    public abstract CharSequence getTitle();

    public abstract CharSequence getSummary();

    public abstract CharSequence getButtonText();

    public String getSubtitle() {
        return null;
    }

    public String getPermissionName() {
        return this.permissionName;
    }

    public abstract GuideClickType getClickType();
}
