package clean;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the shared storage: every file is reported as checked, apk and dex files go to the scan
 * queue, then the queue is closed.
 */
public class ScanReporter {

    public static void scan(Context context, List<AppListProvider.ScanExclusion> exclusions, ScanCallback callback) {
        Set<String> skip = new HashSet<String>();
        if (exclusions != null) {
            for (AppListProvider.ScanExclusion exclusion : exclusions) {
                skip.add(exclusion.path);
            }
        }
        try {
            walk(Environment.getExternalStorageDirectory(), skip, callback, 0);
        } finally {
            callback.finishQueue();
        }
    }

    private static void walk(File dir, Set<String> skip, ScanCallback callback, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 8) {
            return;
        }
        for (File file : files) {
            if (skip.contains(file.getAbsolutePath())) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, skip, callback, depth + 1);
                continue;
            }
            String path = file.getAbsolutePath();
            callback.onPathChecked(path);
            String lower = path.toLowerCase();
            for (String ext : AvEngineUtils.fileExtensions) {
                if (lower.endsWith("." + ext)) {
                    callback.checkFile(path);
                    break;
                }
            }
        }
    }
}
