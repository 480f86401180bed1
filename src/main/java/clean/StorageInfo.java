package clean;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The primary storage volume and its space.
 */
public class StorageInfo {

    public static class Volume {
        /**
         * Ends with a separator.
         */
        public String rootPath;
    }

    public static class Storage {
        public long total;
        public long free;
        public long used;
    }

    public static class Info {
        public Storage storage;
    }

    public static Volume getPrimaryVolume(Context context) {
        Volume volume = new Volume();
        volume.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        return volume;
    }

    public static Info getInfo(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        Info info = new Info();
        info.storage = new Storage();
        info.storage.total = stat.getTotalBytes();
        info.storage.free = stat.getAvailableBytes();
        info.storage.used = info.storage.total - info.storage.free;
        return info;
    }
}
