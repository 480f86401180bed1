package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad place: the strategy ("tag:id,tag:id") lists its sources in order; each source is
 * asked in turn and the first ad that fills is handed to the load listener. No splash network
 * runs in this build, so every source ends with no fill and the listener gets onAdFailed.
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
    private boolean cancelled;

    public SplashAd(Context context, String placementId, String strategy, SplashAdOptions options) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.options = options;
        if (!TextUtils.isEmpty(strategy)) {
            for (String item : strategy.split(",")) {
                int i = item.indexOf(':');
                if (i > 0) {
                    sources.add(new AdSourceResult(item.substring(0, i).trim(), item.substring(i + 1).trim()));
                }
            }
        }
    }

    public void setLoadListener(SplashAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(SplashAdEventListener listener) {
        eventListener = listener;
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
                for (AdSourceResult source : sources) {
                    source.error = new AdError(AdErrorCode.NETWORK_NO_FILL);
                    loadListener.onSourceFailed(source.error, source);
                }
                loadListener.onAdFailed(new AdError(AdErrorCode.NETWORK_NO_FILL));
            }
        });
    }

    public void show() {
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
