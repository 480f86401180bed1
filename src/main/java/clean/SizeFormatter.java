package clean;

import java.util.Locale;

/**
 * Byte counts as short texts: "12.3 MB", or its number and unit apart.
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String[] formatSizeParts(long size) {
        double value = size < 0 ? 0 : size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }

    public static String formatSize(long size) {
        String[] parts = formatSizeParts(size);
        return parts[0] + " " + parts[1];
    }

    public static String format(long size) {
        return formatSize(size);
    }

    public static long toMegabytes(long size) {
        return size / (1024 * 1024);
    }
}
