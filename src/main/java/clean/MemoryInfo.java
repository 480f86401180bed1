package clean;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

/**
 * The device RAM from ActivityManager, in bytes.
 */
public class MemoryInfo {

    private static ActivityManager.MemoryInfo read() {
        Context context = AppContextHolder.getContext();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalRam() {
        return read().totalMem;
    }

    public static long getAvailableRam() {
        return read().availMem;
    }

    public static long getTotalMemory() {
        return getTotalRam();
    }

    public static long getAvailableMemory() {
        return getAvailableRam();
    }

    public static long getUsedMemory() {
        ActivityManager.MemoryInfo info = read();
        return info.totalMem - info.availMem;
    }

    public static long getTotal() {
        return getTotalRam();
    }

    public static long getAvailable() {
        return getAvailableRam();
    }

    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(AppContextHolder.getContext(), bytes);
    }
}
