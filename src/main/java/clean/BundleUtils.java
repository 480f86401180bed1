package clean;

import android.os.Bundle;

public class BundleUtils {

    /**
     * Copies the values of from into to; a key present in both takes the value of from.
     */
    public static void merge(Bundle to, Bundle from) {
        if (to != null && from != null) {
            to.putAll(from);
        }
    }
}
