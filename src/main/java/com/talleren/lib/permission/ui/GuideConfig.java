/*
 * Holds the look and timing of the permission guide. GuideConfigBuilder collects the values and
 * build wraps the builder in a GuideConfig, whose getters read the builder's fields on every call
 * instead of copying them. Several getters treat 0 or an empty title as unset and fall back to a
 * library colour resource or an AppContextHolder default. PermissionGuideManager stores the built
 * config. The guide page reads its background colour from it, and the request flow reads its
 * delay.
 */
package com.talleren.lib.permission.ui;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GuideConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps a reference to the builder, not a snapshot. Calling a setter on the same builder after
     * build therefore changes what this config returns.
     */
    private GuideConfig(GuideConfigBuilder builder) {
        this.builder = builder;
    }

    public boolean isEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4444, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (Boolean) proxyResult.result : this.builder.enabled;
    }

    public long getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], Long.TYPE);
        return proxyResult.isSupported ? (Long) proxyResult.result : this.builder.duration;
    }

    public GuideTheme getTheme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0], GuideTheme.class);
        return proxyResult.isSupported ? (GuideTheme) proxyResult.result : this.builder.theme;
    }

    public int getMainColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4447, new Class[0], Integer.TYPE);
        // A mainColor of 0 counts as unset and yields permission_ui_color_main from resources, so
        // the colour value 0 itself can never be chosen.
        return proxyResult.isSupported ? (Integer) proxyResult.result : (this.builder.mainColor != 0) ? this.builder.mainColor : ContextCompat.getColor(AppContextHolder.getContext(), R.color.permission_ui_color_main);
    }

    public CharSequence getTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4450, new Class[0], CharSequence.class);
        // A null or empty title falls back to AppContextHolder.getDefaultTitle().
        return proxyResult.isSupported ? (CharSequence) proxyResult.result : !TextUtils.isEmpty(this.builder.title) ? this.builder.title : AppContextHolder.getDefaultTitle();
    }

    public int getBackgroundColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4451, new Class[0], Integer.TYPE);
        // The same rule applies here: 0 yields permission_ui_page_bg_color.
        // PermissionGuideActivity paints its root view with this value.
        return proxyResult.isSupported ? (Integer) proxyResult.result : (this.builder.backgroundColor != 0) ? this.builder.backgroundColor : ContextCompat.getColor(AppContextHolder.getContext(), R.color.permission_ui_page_bg_color);
    }

    public int getTextColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4452, new Class[0], Integer.TYPE);
        // The same 0-means-unset rule, but the default comes from AppContextHolder.
        return proxyResult.isSupported ? (Integer) proxyResult.result : (this.builder.textColor != 0) ? this.builder.textColor : AppContextHolder.getDefaultTextColor();
    }

    public int getIconResId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4453, new Class[0], Integer.TYPE);
        // No fallback here: the result is permission_ui_open_tips unless the field was changed.
        return proxyResult.isSupported ? (Integer) proxyResult.result : this.builder.iconResId;
    }

    public int getTipColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4454, new Class[0], Integer.TYPE);
        return proxyResult.isSupported ? (Integer) proxyResult.result : this.builder.tipColor;
    }

    private GuideConfigBuilder builder;

    public static enum GuideTheme {
        BLUE,
        GREEN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class GuideConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GuideConfigBuilder setMainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        /**
         * Delay in milliseconds before the guide appears. PermissionGuideManager passes it to
         * sendMessageDelayed, so by default the guide shows 800 ms after onPermissionShown.
         */
        private long duration = 800L;
        private GuideTheme theme;
        private int mainColor;
        private CharSequence title;
        private int backgroundColor;
        private int textColor;
        private int accentColor;
        private int highlightColor;
        private int iconResId;
        private int tipColor;
        /**
         * Defaults to false. PermissionGuideManager.setConfig passes this value to
         * Permissions.setLogEnabled.
         */
        private boolean enabled;

        public GuideConfigBuilder() {
            this.theme = GuideTheme.BLUE;
            this.accentColor = -1;
            this.highlightColor = -1;
            this.iconResId = R.drawable.permission_ui_open_tips;
            this.tipColor = -1;
        }

        /**
         * A null theme is ignored and the current one is kept, which is BLUE by default.
         */
        public GuideConfigBuilder setTheme(GuideTheme theme) {
            if (theme != null) {
                this.theme = theme;
            }

            return this;
        }

        /**
         * Each call wraps the same builder, so every config built from one builder shares that
         * builder's later changes.
         */
        public GuideConfig build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4590, new Class[0], GuideConfig.class);
            return proxyResult.isSupported ? (GuideConfig) proxyResult.result : new GuideConfig(this);
        }
    }
}
