package clean;

import android.content.Context;
import android.os.PowerManager;

import java.io.File;

/**
 * Screen state, and the file lister App gives for folder scans.
 */
public class ScreenStateUtil {

    public interface FileLister {
        String[] listFiles(File file);
    }

    private static FileLister fileLister;

    public static void setFileLister(FileLister lister) {
        fileLister = lister;
    }

    public static boolean isInteractive() {
        PowerManager pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isScreenOn() {
        return isInteractive();
    }
}
