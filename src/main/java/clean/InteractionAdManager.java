package clean;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The home screen's interaction interstitials by place: a load hands the ad to its callback once
 * it is ready, or reports that none is there.
 */
public class InteractionAdManager {
    private static final InteractionAdManager INSTANCE = new InteractionAdManager();
    private final Map<Integer, AdCacheCallback> pending = new HashMap<>();

    public static InteractionAdManager getInstance() {
        return INSTANCE;
    }

    public void load(final int type, Context context, String tag, AdCacheCallback callback) {
        final InterstitialAdWrapper ready = AdHelper.getInstance().getInterstitialAd(type);
        if (ready != null) {
            if (callback != null) {
                callback.onCached(ready);
            }
            return;
        }
        pending.put(type, callback);
        if (callback != null) {
            callback.onEmpty();
        }
    }

    public void cancel(int type) {
        pending.remove(type);
    }
}
