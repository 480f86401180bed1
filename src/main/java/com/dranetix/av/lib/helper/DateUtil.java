package com.dranetix.av.lib.helper;

/**
 * Day arithmetic of the scan reminders.
 */
public class DateUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Whole days from start to end; 0 when end is not after start.
     */
    public static int daysBetween(long start, long end) {
        if (end <= start) {
            return 0;
        }
        return (int) ((end - start) / DAY);
    }
}
