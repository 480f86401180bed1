package clean;

import android.content.Context;
import android.util.Log;

import com.cyroza.engine.config.SdkState;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanResult;
import com.cyroza.engine.security.AVLAInterface;
import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Bridge to the local engine (AVLAInterface). Its init runs once; while it has not succeeded (no
 * engine library, no licence) every local scan ends with an error and the other verdict sources
 * stand alone.
 */
public class LocalScanner {
    private static volatile boolean stopped;

    public static void initialize(Context context) {
        // the engine's native libraries come from its sdk_libs directory
        SdkState.markInitialized();
        int code = AVLAInterface.initEngine(context);
        if (code != 0) {
            Log.w("LocalScanner", "engine init failed: " + code);
        }
    }

    private static boolean isReady() {
        return AVLAInterface.getInstance().isReady();
    }

    private static ScanOutput scanOne(AvInfo info) {
        AVLAInterface engine = AVLAInterface.getInstance();
        return info.type == 1 ? engine.getFileReport(info.packageName) : engine.getPathReport(info.path);
    }

    private static boolean apply(AvInfo info, ScanOutput output) {
        if (output == null || output.getResult() != ScanResult.BLACK) {
            return false;
        }
        info.verdict = output.getName();
        info.category = 1;
        info.score = output.getScore();
        return true;
    }

    public static void scan(List<AvInfo> list, LocalScanCallback callback) {
        if (!isReady()) {
            callback.onError(new IllegalStateException("local engine not ready"));
            return;
        }
        stopped = false;
        callback.onStart();
        for (int i = 0; i < list.size(); i++) {
            if (stopped) {
                callback.onCancelled();
                return;
            }
            AvInfo info = list.get(i);
            callback.onScanning(info.path, info.packageName);
            if (apply(info, scanOne(info))) {
                callback.onFound(info);
            }
            callback.onProgress((i + 1) * 100 / list.size());
        }
        callback.onFinished();
    }

    public static void scan(String packageName, LocalCallback callback) {
        if (!isReady()) {
            callback.onError(new IllegalStateException("local engine not ready"));
            return;
        }
        AvInfo info = new AvInfo();
        info.type = 1;
        info.packageName = packageName;
        apply(info, scanOne(info));
        callback.onResult(info);
    }

    public static void stop() {
        stopped = true;
    }
}
