package com.miletix.filesgo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import clean.SizeFormatter;
import clean.StorageCache;

/**
 * The used and total space of the device's storage.
 */
public class StorageUtil {

    /**
     * {used, total} in bytes.
     */
    public static long[] getStorageSizes(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long total = stat.getTotalBytes();
        long used = total - stat.getAvailableBytes();
        long[] sizes = new long[]{used, total};
        StorageCache.forContext(context).setSizes(sizes);
        return sizes;
    }

    public static String formatStorageSize(Context context, long used, long total) {
        return SizeFormatter.formatSize(used) + "/" + SizeFormatter.formatSize(total);
    }
}
