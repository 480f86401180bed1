package clean;

import android.content.Context;

import com.miletix.filesgo.taskmanager.processclear.ProcessClearer;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory boost: lists the running background apps and ends them through ProcessClearer,
 * reporting the freed RAM (KB) and the apps ended to the callback on the main thread.
 */
public class BoostUtils {
    /**
     * Within this time after a boost ("already_booster_time") no new boost is needed.
     */
    private static final long BOOST_INTERVAL = 10 * 60 * 1000L;

    public interface BoostCallback {
        void onProcesses(List<ProcessRunningInfo> processList);

        void onResult(long ramFreed, int appBoosted, List<ProcessRunningInfo> apps);

        void onProgress(long ramFreed);

        void onNames(List<String> names);
    }

    private final Context context;
    private final String source;
    private final BoostCallback callback;

    public BoostUtils(Context context, String source, BoostCallback callback) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.callback = callback;
    }

    public static boolean isBoostNeeded(Context context) {
        long last = PrefHelper.getLong(context.getApplicationContext(), "already_booster_time", 0L);
        return System.currentTimeMillis() - last > BOOST_INTERVAL;
    }

    public static boolean isBoostAvailable(Context context) {
        return isBoostNeeded(context);
    }

    public void startScan() {
        final ProcessClearer[] clearer = new ProcessClearer[1];
        clearer[0] = new ProcessClearer(context, new ProcessClearer.ProcessClearListener() {
            @Override
            public void onScanned(List<ProcessRunningInfo> list) {
                callback.onProcesses(list);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCleanFinished(List<ProcessRunningInfo> list) {
                long freed = 0;
                for (ProcessRunningInfo info : list) {
                    freed += info.memory;
                }
                // The apps still running after the clear.
                List<String> names = new ArrayList<>();
                for (ProcessRunningInfo info : clearer[0].scan()) {
                    names.add(info.appName);
                }
                callback.onNames(names);
                callback.onResult(freed, list.size(), list);
            }

            @Override
            public void onProgress(long size, int count, List<ProcessRunningInfo> list) {
                callback.onProgress(size);
            }

            @Override
            public void onProcessCleaned(String packageName) {
            }
        });
        clearer[0].setIncludeSystem(false);
        clearer[0].startClean(false);
    }
}
