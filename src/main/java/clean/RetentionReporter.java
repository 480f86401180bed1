package clean;

import android.os.Bundle;

/**
 * Reports that a new user is still there the given time after the first launch.
 */
public class RetentionReporter {

    public static void report(long afterMillis) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "new_user_retain");
        bundle.putLong("time_l", afterMillis);
        AppContextHolder.logEvent("retention", 67247477, bundle);
    }
}
