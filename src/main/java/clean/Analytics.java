package clean;

import android.os.Bundle;

/**
 * Logs one numbered event with its bundle through the app's analytics logger.
 */
public class Analytics {

    public static void report(int eventId, Bundle bundle) {
        AppContextHolder.logEvent("Analytics", eventId, bundle);
    }

    public static void logEvent(int eventId, Bundle bundle) {
        AppContextHolder.logEvent("Analytics", eventId, bundle);
    }
}
