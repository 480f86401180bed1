package clean;

/**
 * Counts the entry source of a screen (notification, shortcut, widget ...).
 */
public class TrackingHelper {
    public static void trackSource(String source) {
        ScreenAnalytics.logEvent("EntrySource", source);
    }
}
