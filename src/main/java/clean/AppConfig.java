/*
 * Static access point that forwards each getter to ConfigStore, or to AppContextHolder for the
 * device id, so callers need not know where values live. The Callback interface delivers a single
 * identifier string. The first-launch check combines the stored launch time with
 * getInitialLaunchTime from ConfigBase.
 */
package clean;

import java.util.List;

/**
 * App 配置
 */
public final class AppConfig extends ConfigBase {

    public interface Callback {
        void onResult(String identifier);
    }

    /**
     * 获取 ClientId
     */
    public static String getClientId() {
        return ConfigStore.getClientId();
    }

    /**
     * 获取 AppKey
     */
    public static String getAppKey() {
        return ConfigStore.getAppKey();
    }

    /**
     * 获取 ChannelId
     */
    public static String getChannelId() {
        return ConfigStore.getChannelId();
    }

    /**
     * 获取 DeviceId
     */
    public static String getDeviceIdentifier() {
        return AppContextHolder.getDeviceId();
    }

    /**
     * 该App SDK 是否开启
     *
     * @return true 开启
     */
    public static boolean isEnabled() {
        return ConfigStore.isEnabled();
    }

    /**
     * 获取Tags
     */
    public static List<String> getProductTags() {
        return ConfigStore.getProductTags();
    }

    /**
     * 获取首次打开时间戳
     */
    public static long getLaunchTime() {
        return ConfigStore.getLaunchTime();
    }

    /**
     * 获取 Session 更新时间戳
     */
    public static long getSessionTime() {
        return ConfigStore.getSessionTime();
    }

    /**
     * 检测是否首次启动
     */
    public static boolean isFirstLaunch() {
        // First launch holds when no launch time is stored yet (zero), or when the stored time
        // equals the initial launch time kept by ConfigBase.
        long time = getLaunchTime();
        return time == 0 || time == getInitialLaunchTime();
    }
}
