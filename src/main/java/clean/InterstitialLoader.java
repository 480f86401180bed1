package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * Loads the interstitial of one ad place into its wrapper: the sources of the place's strategy
 * ("name:pid,...") are asked in order, each through the network adapter of its name, until one
 * fills; when none does, the listener gets the last error.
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
        List<AdItem> items = BaseAdLoader.readSources(placementId);
        if (TextUtils.isEmpty(unitId) || items.isEmpty()) {
            fail(new AdError(TextUtils.isEmpty(unitId) ? AdErrorCode.PLACEMENTID_EMPTY : AdErrorCode.NETWORK_NO_FILL));
            return;
        }
        requestSource(items, 0);
    }

    private void requestSource(final List<AdItem> items, final int index) {
        final AdItem item = items.get(index);
        if (loadListener != null) {
            loadListener.onAdItemReady(item);
        }
        AdSession session = new AdSession();
        session.placementId = unitId;
        session.sourceName = item.getSourceName();
        session.adPid = item.getAdPid();
        session.timeout = options.getTimeout();
        session.adType = AdSourceType.TYPE_INTERSTITIAL;
        AdSupplierFactory.create().load(context, session, new AdSupplier.Callback<AdRequest>() {
            @Override
            public void onLoaded(AdRequest ad) {
                loading = false;
                callback.setAd(ad);
                if (loadListener != null) {
                    loadListener.onAdLoaded(callback, true);
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (loadListener != null) {
                    loadListener.onAdFail(error, item);
                }
                if (index + 1 < items.size()) {
                    requestSource(items, index + 1);
                } else {
                    fail(error);
                }
            }
        });
    }

    private void fail(final AdError error) {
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
