package clean;

import java.util.List;

/**
 * The identity values that AppConfig reads, as App set them in AppContextHolder2.
 */
class ConfigStore {

    static String getClientId() {
        return AppContextHolder2.getAppId();
    }

    static String getAppKey() {
        return AppContextHolder2.getAppKey();
    }

    static String getChannelId() {
        return AppContextHolder2.getChannel();
    }

    static boolean isEnabled() {
        return AppContextHolder2.isInitialized();
    }

    static List<String> getProductTags() {
        return AppContextHolder2.getTags();
    }

    static long getLaunchTime() {
        return AppContextHolder2.getFirstLaunchTime();
    }

    static long getSessionTime() {
        return SharedPrefs2.getLong(AppContextHolder2.getContext(), "sp_key_not_in_ui_time", 0L);
    }
}
