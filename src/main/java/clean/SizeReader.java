package clean;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Cache and data sizes of an installed package from the storage stats; null where they can't be
 * read (before Android 8, or without usage access).
 */
public class SizeReader {

    public static class Sizes {
        private final long cacheSize;
        private final long dataSize;

        Sizes(long cacheSize, long dataSize) {
            this.cacheSize = cacheSize;
            this.dataSize = dataSize;
        }

        public long getCacheSize() {
            return cacheSize;
        }

        public long getDataSize() {
            return dataSize;
        }
    }

    public static Sizes query(PackageManager packageManager, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            StorageStatsManager manager = (StorageStatsManager) AppContextHolder.getAppContext().getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = manager.queryStatsForPackage(info.storageUuid, packageName, Process.myUserHandle());
            return new Sizes(stats.getCacheBytes(), stats.getDataBytes());
        } catch (Exception e) {
            return null;
        }
    }
}
