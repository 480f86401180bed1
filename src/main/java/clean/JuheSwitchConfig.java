/*
 * Reads ad and news switches and the news tab label from .prop files through PropConfig. Each read
 * passes a hard-coded fallback. For every int switch only the value 1 means on; any other number,
 * such as 0 or 2, means off. The channel from AppContextHolder changes only the fallback of the
 * total-control switch.
 */
package clean;

import com.miletix.filesgo.R;

/**
 * 聚合广告开关配置类。
 * 
 * 这个类负责管理应用中聚合广告的开关状态和相关配置。
 * 通过读取配置文件来决定是否启用特定的功能，
 * 同时还管理新闻标签名称等相关配置。
 * 
 * 支持的配置：
 * 1. 聚合广告总控制开关：juhe_total_controll_switch_config.prop
 * 2. 信息流广告：feed_ad_config.prop
 * 3. 新闻标签名称：news_tab_config.prop
 * 4. 新闻视频卡片：news_tab_config.prop
 */
public class JuheSwitchConfig {
    
    /**
     * 聚合广告总控开关配置文件名
     */
    public static final String AD_SWITCH_CONFIG_FILE_NAME = "juhe_total_controll_switch_config.prop";
    
    /**
     * 聚合广告总控开关配置key
     */
    public static final String AD_SWITCH_CONFIG_KEY = "juhe_total_controll_switch";

    /**
     * 信息流广告开关key
     */
    public static final String FEED_AD_SWITCH_CONFIG_KEY = "juhe_total_controll_switch";

    /**
     * 判断总控开关是否开启。
     * 
     * 判断规则：
     * - 如果渠道ID是"215014"，默认关闭开关
     * - 其他渠道默认开启开关
     * - 最终结果由配置文件决定
     * 
     * @return 如果开关开启则返回true，否则返回false
     */
    public static boolean isTotalControlEnabled() {
        int defaultEnable = 1;
        
        // 特定渠道默认关闭开关
        if ("215014".equals(AppContextHolder.getChannel())) {
            // For this one channel the fallback becomes 0, so the switch stays off unless the file
            // sets it to 1.
            defaultEnable = 0;
        }
        
        int value = PropConfig.getInt(AppContextHolder.getContext(), AD_SWITCH_CONFIG_FILE_NAME, 
                AD_SWITCH_CONFIG_KEY, defaultEnable);
        return value == 1;
    }

    /**
     * 判断信息流广告是否开启。
     * 
     * @return 如果开关打开则返回true，否则false
     */
    public static boolean isFeedAdEnabled() {
        // The channel result is discarded, so the feed switch fallback is 1 for every channel.
        AppContextHolder.getChannel(); // 调用但不使用结果
        int defaultEnable = 1;
        // This uses the same key string as the total switch, but reads it from
        // feed_ad_config.prop, so the two switches are set in separate files.
        int value = PropConfig.getInt(AppContextHolder.getContext(), "feed_ad_config.prop", 
                FEED_AD_SWITCH_CONFIG_KEY, defaultEnable);
        return value == 1;
    }

     /**
      * 获取新闻标签名。
      * 
      * 配置项：
      * - 文件：news_tab_config.prop
      * - 键：news_tab_name_cloudy
      * - 默认值：字符串资源string_hot_news
      * 
      * @return 返回新闻标签名称字符串
      */
     public static String getNewsTabName() {
         // The fallback label is read from the string resource on each call, so it follows the
         // current language.
         String defaultName = AppContextHolder.getContext().getString(R.string.string_hot_news);
         return PropConfig.getString(AppContextHolder.getContext(), "news_tab_config.prop", 
                 "news_tab_name_cloudy", defaultName);
     }

     /**
      * Whether the main screen shows the news tab: off unless news_tab_config.prop sets
      * news_tab_switch to 1.
      */
     public static boolean isNewsTabEnabled() {
         return PropConfig.getInt(AppContextHolder.getContext(), "news_tab_config.prop", "news_tab_switch", 0) == 1;
     }

     /**
      * 判断主页MSN视频卡片是否开启。
      * 
      * 配置项：
      * - 文件：news_tab_config.prop
      * - 键：main_msn_video_card_switch
      * - 默认值：0（关闭）
      * 
      * @return 如果开关开启返回true，否则false
      */
     public static boolean isMsnVideoCardEnabled() {
         // Off by default: the card shows only when the file sets the key to 1.
         int defaultEnable = 0;
         int value = PropConfig.getInt(AppContextHolder.getContext(), "news_tab_config.prop", 
                 "main_msn_video_card_switch", defaultEnable);
         return value == 1;
     }
}
