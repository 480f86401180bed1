package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads the interstitial of one ad place into its wrapper. No interstitial network runs in this
 * build, so each load ends with no fill.
 */
public class InterstitialLoader {
    private final Context context;
    private final String unitId;
    private final String placementId;
    private final AdConfig options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdWrapper callback;
    private InterstitialLoadListener loadListener;
    private boolean loading;

    public InterstitialLoader(Context context, String unitId, String placementId, AdConfig options) {
        this.context = context.getApplicationContext();
        this.unitId = unitId;
        this.placementId = placementId;
        this.options = options;
    }

    public void setCallback(InterstitialAdWrapper wrapper) {
        callback = wrapper;
    }

    public void setLoadListener(InterstitialLoadListener listener) {
        loadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        final AdError error = TextUtils.isEmpty(unitId)
                ? new AdError(AdErrorCode.PLACEMENTID_EMPTY) : new AdError(AdErrorCode.NETWORK_NO_FILL);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (loadListener != null) {
                    loadListener.onAdFailLast(error);
                }
            }
        });
    }

    public void reload() {
        if (callback != null) {
            callback.release();
        }
        load();
    }
}
