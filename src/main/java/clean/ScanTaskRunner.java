/*
 * Runs one background scan request at a time and reports its result code to the caller. startScan
 * sets the static running flag, then on LogCallback's executor builds a provider and a ScanTask
 * and executes them through a ZeusRequest with an AnalyticsConfigDecoder. It then counts successes
 * in SharedPrefs, calls back, clears the flag and reports the task data.
 */
package clean;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.zeus.ZeusRequest;
import org.zeus.ZeusResponse;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScanTaskRunner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AtomicBoolean running = new AtomicBoolean(false);

    public interface ScanCallback {
        public void onResult(int errorCode);
    }

    public static void startScan(final Bundle args, final ScanParams scanParams, final ScanCallback callback) {
        if (PatchProxy.proxy(new Object[]{args, scanParams, callback}, null, changeQuickRedirect, true, 5717, new Class[]{Bundle.class, ScanParams.class, ScanCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // only one request at a time
        if (running.get()) {
            return;
        }
        // The flag is set before the task is queued, so calls arriving while it waits on the
        // executor are dropped too.
        running.set(true);
        LogCallback.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5798, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Context context = AppContextHolder.getContext();
                GroupedItemsProvider provider = new GroupedItemsProvider(null, args, DeviceInfoProvider.getDeviceInfo(context), 0);
                ScanTask task = new ScanTask(context, scanParams, provider);
                ZeusResponse result = new ZeusRequest<>(context, task, new AnalyticsConfigDecoder(context, provider)).execute();
                // Code 0 counts as success; any other code goes unchanged to the callback and the
                // reporter.
                int i = result.code;
                boolean success = i == 0;
                if (success) {
                    // The count under this key rises only on success, read back and stored plus
                    // one.
                    SharedPrefs.putInt("_count_sus_t", SharedPrefs.getInt("_count_sus_t", 0) + 1);
                }
                // Runs on the executor thread, not the caller's, and before the flag clears, so a
                // startScan made from inside the callback is dropped. The callback must be
                // non-null.
                callback.onResult(result.code);
                running.set(false);
                ScanResultReporter.report(result.code, task.getReportData());
            }
        });
    }

}
