package clean;

/**
 * Page and notification events of the Wi-Fi check, sent through Analytics2.
 */
public class StatisticsReporter2 {
    public static void trackEvent(String name, String container, String from, String type) {
        Analytics2.logEvent(name, container, from, type);
    }

    public static void trackNotificationEvent(String name, String container, String from, String type) {
        Analytics2.logNotificationClick(name, container, from, type);
    }

    public static void trackPageAction(String page, String action, String extra) {
        Analytics2.logAction(page, action, extra);
    }
}
