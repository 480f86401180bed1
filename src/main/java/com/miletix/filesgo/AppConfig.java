/*
 * Reads two settings from property files through AdConfig, using the context held by
 * AppContextHolder: an on/off flag for feed ads, and a news-tab label that falls back to a string
 * resource.
 */
package com.miletix.filesgo;

import clean.AdConfig;
import clean.AppContextHolder;

public class AppConfig {
    /**
     * 信息流广告总开关
     */
    public static boolean isFeedAdEnabled() {
        AppContextHolder.getInstance();
        // Only a stored value of exactly 1 counts as enabled, and 0 is passed as the fallback, so
        // any other value reads as off.
        return AdConfig.getInt(AppContextHolder.getContext(), "feed_ad_config.prop", "juhe_total_controll_switch", 0) == 1;
    }

    /**
     * 咨询标签名称
     */
    public static String getNewsTabName() {
        return AdConfig.getString(AppContextHolder.getContext(), "news_tab_config.prop", "news_tab_name_cloudy", AppContextHolder.getContext().getString(R.string.string_hot_news));
    }
}
