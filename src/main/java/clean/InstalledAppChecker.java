package clean;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The size an installed app keeps in its folder on the shared storage, formatted.
 */
public class InstalledAppChecker {

    public static String check(Context context, String packageName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        return SizeFormatter.formatSize(sizeOf(dir));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
