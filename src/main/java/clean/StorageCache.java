package clean;

import android.content.Context;

/**
 * The last storage sizes read, kept while the home page lives.
 */
public class StorageCache {
    private static StorageCache instance;
    private long[] sizes;

    public static synchronized StorageCache forContext(Context context) {
        if (instance == null) {
            instance = new StorageCache();
        }
        return instance;
    }

    public long[] getSizes() {
        return sizes;
    }

    public void setSizes(long[] sizes) {
        this.sizes = sizes;
    }

    public void release() {
        sizes = null;
    }
}
