package clean;

import android.os.Bundle;

/**
 * Counts a named event of the push/statistics service.
 */
public class UmengPush {

    public static void onEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("event_s", event);
        AppContextHolder.logEvent("umeng", 67247477, bundle);
    }
}
