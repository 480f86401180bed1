package clean;

import java.util.Calendar;

/**
 * Whether the clock time now lies in a daily range given as "HH:mm".
 */
public class TimeRangeUtil {

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    public static boolean isNowBetween(String start, String end) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutes(start);
        int to = minutes(end);
        if (from <= to) {
            return current >= from && current < to;
        }
        return current >= from || current < to;
    }
}
