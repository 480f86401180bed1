package clean;

import android.util.Log;

/**
 * Logs failures of the scan result stage under a tag.
 */
public class SerialChecker {
    private final String tag;

    public SerialChecker(String tag) {
        this.tag = tag;
    }

    public void log(Exception e) {
        Log.e(tag, "", e);
    }
}
