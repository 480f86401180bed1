package clean;

import java.util.List;

/**
 * The identity values that AppConfig reads, as App set them in AppContextHolder.
 */
class ConfigStore {

    static String getClientId() {
        return AppContextHolder.getAppId();
    }

    static String getAppKey() {
        return AppContextHolder.getAppKey();
    }

    static String getChannelId() {
        return AppContextHolder.getChannel();
    }

    static boolean isEnabled() {
        return AppContextHolder.isInitialized();
    }

    static List<String> getProductTags() {
        return AppContextHolder.getTags();
    }

    static long getLaunchTime() {
        return AppContextHolder.getFirstLaunchTime();
    }

    static long getSessionTime() {
        return DefaultSharedPrefs.getLong(AppContextHolder.getContext(), "sp_key_not_in_ui_time", 0L);
    }
}
