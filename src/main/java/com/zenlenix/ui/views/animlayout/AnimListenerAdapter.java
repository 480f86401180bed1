/*
 * Animator listener base that stores a view id given at construction and returns it from
 * getViewId, so callbacks can report which view's animation fired.
 */
package com.zenlenix.ui.views.animlayout;

import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * desc：动画监听的帮助类
 */
public abstract class AnimListenerAdapter extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int viewId;

    public AnimListenerAdapter(int viewId) {
        this.viewId = viewId;
    }

    /**
     * 获取产生动画的ViewId
     */
    public int getViewId() {
        return viewId;
    }
}
