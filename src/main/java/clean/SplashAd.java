package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad place: the strategy ("tag:id,tag:id") lists its sources in order; each source is
 * asked in turn, through the network adapter of its tag, and the first ad that fills is handed to
 * the load listener. When none fills, the listener gets onAdFailed.
 */
public class SplashAd {
    private final Context context;
    private final String placementId;
    private final List<AdSourceResult> sources = new ArrayList<>();
    private final SplashAdOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdLoadListener loadListener;
    private SplashAdEventListener eventListener;
    private AdSourceResult filledSource;
    private AdRequest filledAd;
    private boolean cancelled;

    public SplashAd(Context context, String placementId, String strategy, SplashAdOptions options) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.options = options;
        if (!TextUtils.isEmpty(strategy)) {
            for (String item : strategy.split(",")) {
                int colon = item.indexOf(':');
                if (colon > 0) {
                    sources.add(new AdSourceResult(item.substring(0, colon).trim(), item.substring(colon + 1).trim()));
                }
            }
        }
    }

    public void setLoadListener(SplashAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(SplashAdEventListener listener) {
        eventListener = listener;
        if (filledAd != null && filledAd.splashAd != null) {
            filledAd.splashAd.setEventListener(listener);
        }
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || loadListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    loadListener.onAdFailed(new AdError(AdErrorCode.PLACEMENTID_EMPTY));
                    return;
                }
                if (options == null || options.container == null) {
                    loadListener.onAdFailed(new AdError(AdErrorCode.AD_CONTAINER_EMPTY));
                    return;
                }
                requestSource(0);
            }
        });
    }

    private void requestSource(final int index) {
        if (cancelled || loadListener == null) {
            return;
        }
        if (index >= sources.size()) {
            loadListener.onAdFailed(new AdError(AdErrorCode.NETWORK_NO_FILL));
            return;
        }
        final AdSourceResult source = sources.get(index);
        SplashSession session = new SplashSession();
        session.placementId = placementId;
        session.sourceName = source.sourceTag;
        session.adPid = source.sourceId;
        session.container = options.container;
        session.timeout = options.timeout;
        session.adType = AdSourceType.TYPE_SPLASH;
        SplashSupplierFactory.create().load(context, session, new AdSupplier.Callback<AdRequest>() {
            @Override
            public void onLoaded(AdRequest ad) {
                if (cancelled || loadListener == null) {
                    ad.destroy();
                    return;
                }
                filledSource = source;
                filledAd = ad;
                if (eventListener != null && ad.splashAd != null) {
                    ad.splashAd.setEventListener(eventListener);
                }
                loadListener.onSourceLoaded(source);
                loadListener.onAdLoaded(SplashAd.this, false);
            }

            @Override
            public void onFailed(AdError error) {
                if (cancelled || loadListener == null) {
                    return;
                }
                source.error = error;
                loadListener.onSourceFailed(error, source);
                requestSource(index + 1);
            }
        });
    }

    public void show() {
        if (filledAd != null && filledAd.splashAd != null) {
            filledAd.splashAd.show(options.container);
        }
        if (filledSource != null && eventListener != null) {
            eventListener.onAdShown();
        }
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        cancel();
        if (filledAd != null) {
            filledAd.destroy();
        }
        loadListener = null;
        eventListener = null;
    }

    public String getSourceTag() {
        return filledSource == null ? "" : filledSource.sourceTag;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSourceType() {
        return filledSource == null ? "" : filledSource.sourceId;
    }
}
