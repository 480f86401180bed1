package clean;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;

/**
 * Collects the files under a folder.
 */
public class FileScanner {

    /**
     * Adds the path of every file under path, depth folders deep already, that the filter (if any)
     * accepts, until the timer runs out.
     */
    public static void collectFiles(String path, Set<String> files, int depth, FileFilter filter, ScanTimer timer) {
        if (timer != null && timer.isExpired()) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            if (filter == null || filter.accept(file)) {
                files.add(file.getAbsolutePath());
            }
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            collectFiles(child.getAbsolutePath(), files, depth + 1, filter, timer);
        }
    }
}
