package com.dranetix.av.lib.helper;

import android.text.TextUtils;

import java.util.Calendar;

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

    public static long daysToMillis(int days) {
        return days * DAY;
    }

    /**
     * "HH:mm" as {hour, minute}; an empty text gives the default, a text that doesn't parse null.
     */
    public static int[] parseTimeRange(String text, int defaultHour, int defaultMinute) {
        if (TextUtils.isEmpty(text)) {
            return new int[]{defaultHour, defaultMinute};
        }
        try {
            String[] parts = text.trim().split(":");
            return new int[]{Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Whether the clock now lies between start and end of today, both included.
     */
    public static boolean inTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= startHour * 60 + startMinute && minutes <= endHour * 60 + endMinute;
    }
}
