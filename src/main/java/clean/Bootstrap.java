package clean;

import android.os.SystemClock;

/**
 * Marks the start of the ad components; ad sessions count their time from it.
 */
public class Bootstrap {
    private static long startTime;

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static long getStartTime() {
        return startTime;
    }
}
