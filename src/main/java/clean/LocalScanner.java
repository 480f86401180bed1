package clean;

import android.content.Context;
import android.util.Log;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Bridge to the local engine. Its native library is loaded once; without it every local scan
 * ends with an error and the other verdict sources stand alone.
 */
public class LocalScanner {
    private static boolean loaded;

    public static void initialize(Context context) {
        try {
            System.loadLibrary("avlm");
            loaded = true;
        } catch (Throwable t) {
            Log.w("LocalScanner", "engine library not loaded", t);
        }
    }

    public static void scan(List<AvInfo> list, LocalScanCallback callback) {
        if (!loaded) {
            callback.onError(new IllegalStateException("local engine not loaded"));
            return;
        }
        callback.onStart();
        callback.onFinished();
    }

    public static void scan(String packageName, LocalCallback callback) {
        if (!loaded) {
            callback.onError(new IllegalStateException("local engine not loaded"));
            return;
        }
        AvInfo info = new AvInfo();
        info.packageName = packageName;
        callback.onResult(info);
    }

    public static void stop() {
    }
}
