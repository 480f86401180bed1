package clean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders file lists for display.
 */
public class FileListUtils {

    /**
     * Largest first.
     */
    public static void sortFiles(List<FileItem> files) {
        Collections.sort(files, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                return Long.compare(b.size, a.size);
            }
        });
    }
}
