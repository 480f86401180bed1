/*
 * Small file helpers that read a file's first trimmed line, find a directory entry by exact name
 * or substring, and test whether a path exists.
 */
package clean;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

public final class FileUtils {
    /**
     * Returns null for an empty path, an unreadable file or an empty file; the reader is closed in
     * finally whichever way the method exits.
     */
    public static String readFirstLine(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            File f = new File(filePath);
            reader = new BufferedReader(new FileReader(f));
            String line = reader.readLine();
            if (line != null) {
                return line.trim();
            }
        } catch (Exception ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }



    /**
     * Returns the entry's name, not a full path. An exact match wins; otherwise it is the first
     * entry containing name, in File.list order, so "temp" would match "cpu_temp". Returns null
     * when dir isn't a directory or nothing matches.
     */
    public static String findFileContaining(File dir, final String name) {
        File file = new File(dir, name); // check obvious
        if (file.exists()) return name;
        if (dir.exists() && dir.isDirectory()) {
            String[] temps = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !TextUtils.isEmpty(filename) && filename.contains(name);
                }
            });
            return (temps == null || temps.length <= 0) ? null : temps[0];
        }
        return null;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
