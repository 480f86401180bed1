package clean;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * A single global timer. All callers share the static fields, so a second start before stop
 * overwrites the first.
 */
public class NewsCenterTimer {

    public static boolean enabled = true;

    private static long startTime;
    private static long stopTime;
    protected static String eventName;

    public static void start(String eventName) {
        // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not skew
        // the duration.
        startTime = SystemClock.elapsedRealtime();
        NewsCenterTimer.eventName = eventName;
    }

    /**
     * Reports even when enabled is false; only the IfEnabled variants check the flag.
     */
    public static void stop(String eventName, StatsParams params) {
        stopTime = SystemClock.elapsedRealtime();
        NewsCenterTimer.eventName = eventName;
        report(params);
    }

    public static void startIfEnabled(String eventName) {
        if (enabled) {
            startTime = SystemClock.elapsedRealtime();
            NewsCenterTimer.eventName = eventName;
        }
    }

    public static void stopIfEnabled(String eventName, StatsParams params) {
        if (enabled) {
            stopTime = SystemClock.elapsedRealtime();
            NewsCenterTimer.eventName = eventName;
            report(params);
        }
    }

    private static void report(StatsParams params) {
        long duration = stopTime - startTime;
        // Zero or negative durations, such as a stop without a start, are not reported. For
        // example, start at 1000 and stop at 1450 logs duration_l 450.
        if (duration > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "news_center");
            bundle.putLong("duration_l", duration);
            if (params != null) {
                bundle.putInt("interval_l", params.interval);
                bundle.putString("style_s", params.style);
            }
            Analytics.logEvent(67240565, bundle);
        }

    }

}
