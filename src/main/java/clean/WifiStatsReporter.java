package clean;

/**
 * Page and notification events of the Wi-Fi check, sent through ScreenAnalytics.
 */
public class WifiStatsReporter {
    public static void trackEvent(String name, String container, String from, String type) {
        ScreenAnalytics.logEvent(name, container, from, type);
    }

    public static void trackNotificationEvent(String name, String container, String from, String type) {
        ScreenAnalytics.logNotificationClick(name, container, from, type);
    }

    public static void trackPageAction(String page, String action, String extra) {
        ScreenAnalytics.logAction(page, action, extra);
    }
}
