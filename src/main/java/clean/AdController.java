/*
 * Keeps ad bookkeeping for one context: a DailyCounter that records each shown ad, and a check of
 * the stored ad state. A null listener is replaced with an empty AdListener. release drops the
 * AdsView reference and asks the counter to reset.
 */
package clean;

import android.content.Context;

import com.kot.applock.ads.AdsView;

public class AdController {
    private AdsView adsView;
    private Context context;
    private AdListener listener;
    private Counter counter;
    private LockScreenAdManager adManager;

    public AdController(Context context) {
        this(context, null);
    }

    public AdController(Context context, AdListener listener) {
        this.context = context;
        this.listener = listener;
        if (this.listener == null) {
            this.listener = new AdListener();
        }
        this.counter = new DailyCounter(this.context);
        // adManager is still null in a newly built object, so the shared LockScreenAdManager
        // instance is fetched here.
        if (this.adManager == null) {
            this.adManager = LockScreenAdManager.getInstance(this.context);
        }
    }

    public void recordShow() {
        Counter counter = this.counter;
        if (counter != null) {
            counter.recordEvent();
        }
    }

    public boolean isAdEnabled() {
        // Any non-zero stored state, positive or negative, counts as enabled.
        return AppLockChecker.getAdState(this.context) != 0;
    }

    public void release() {
        AdsView adsView = this.adsView;
        if (adsView != null) {
            this.adsView = null;
        }
        Counter counter = this.counter;
        if (counter != null) {
            counter.resetCounter();
        }
    }

    public static class AdListener {
    }
}
