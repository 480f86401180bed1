/*
 * Lists the ways a guide item can be tapped, as each GuideItem reports through getClickType.
 */
package com.talleren.lib.permission.ui;

import com.meituan.robust.ChangeQuickRedirect;

public enum GuideClickType {
    CLICK,
    TURN_PAGE_CLICK_APP,
    TURN_PAGE_CLICK_PERMISSION,
    SCROLL_CLICK_APP,
    SCROLL_CLICK_PERMISSION;

    public static ChangeQuickRedirect changeQuickRedirect;
}
