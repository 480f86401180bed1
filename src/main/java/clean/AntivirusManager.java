package clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import bolts.Task;

import com.dranetix.av.lib.helper.AppContext;
import com.dranetix.av.lib.helper.DownloadPolicy;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.dranetix.av.ui.activity.AntivirusResultActivity;

import java.util.concurrent.Callable;

/**
 * Gets the engine ready for a full scan and opens the page that fits the scan's outcome.
 */
public class AntivirusManager {
    private static final AntivirusManager instance = new AntivirusManager();
    private boolean ready;
    private AntivirusFullScanActivity.ScanReadyListener pendingListener;

    public static AntivirusManager getInstance() {
        return instance;
    }

    /**
     * Loads the local engine in the background; a waiting scan starts when it is done.
     */
    public void prepare() {
        if (ready) {
            return;
        }
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AvInitializer.ensureInitialized(AppContext.get());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                        if (pendingListener != null) {
                            pendingListener.onReady();
                            pendingListener = null;
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * True when the scan may start now; otherwise the listener is called once the engine is ready.
     */
    public boolean requestScan(Activity activity, AntivirusFullScanActivity.ScanReadyListener listener) {
        if (ready) {
            return true;
        }
        pendingListener = listener;
        return false;
    }

    /**
     * The result page's ad; the ad networks answer no ad, so nothing is loaded.
     */
    public void loadAd(int placement, String fromSource) {
    }

    public boolean isSafe() {
        return AvManagerFacade.getAvInfoCount() == 0 && !DownloadPolicy.isEnabled(AppContext.get());
    }

    /**
     * Threats open the result list; a clean scan opens the antivirus "all clear" page as a full
     * scan (315).
     */
    public void startResultActivity(Activity activity, Bundle extras) {
        if (isSafe()) {
            new CleanNotificationActions(activity).openTransitionResult(activity, 0, "full_scan", extras);
            return;
        }
        Intent intent = new Intent(activity, AntivirusResultActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
