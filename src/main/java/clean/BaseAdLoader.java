package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads the ad of one place: an ad cached for it is used first; otherwise the sources of the
 * place's strategy ("name:pid,...", as its caller names it) are asked in order until one fills.
 * When none does, the listener gets the last error.
 */
public abstract class BaseAdLoader<T, C extends AdOptions> {
    protected final Context context;
    protected final String placementId;
    protected final String pid;
    protected final C config;
    protected AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loading;
    private T loadedAd;

    public BaseAdLoader(Context context, String placementId, String pid, C config) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.pid = pid;
        this.config = config;
    }

    public abstract T createAd(AdRequest ad);

    public abstract BaseAdStrategy<C> createStrategy(Context context, C config, AdSession adSession);

    public abstract void copyConfig(AdSession base, AdOptions adConfig);

    protected void dispatchLoaded(T ad, boolean fromCache) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void load() {
        if (loading) {
            return;
        }
        AdRequest cached = AdSupplierFactory.getInstance().takeCachedAd(placementId, pid);
        if (cached != null) {
            loadedAd = createAd(cached);
            dispatchLoaded(loadedAd, true);
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            fail(new AdError(AdErrorCode.PLACEMENTID_EMPTY), null);
            return;
        }
        loading = true;
        AdSession base = new AdSession();
        base.requestId = UUID.randomUUID().toString();
        base.placementId = placementId;
        base.startTime = System.currentTimeMillis();
        base.timeout = config.getTimeout();
        copyConfig(base, config);
        BaseAdStrategy<C> strategy = createStrategy(context, config, base);
        requestSource(strategy, base, readSources(pid), 0);
    }

    /** The sources of the strategy that the caller names ("name:pid,..."), in order. */
    static List<AdItem> readSources(String value) {
        List<AdItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return items;
        }
        for (String source : value.split(",")) {
            String[] parts = source.split(":");
            if (parts.length != 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
                continue;
            }
            AdItem item = new AdItem();
            item.setAdName(parts[0]);
            item.setSourceName(parts[0]);
            item.parseConfig(parts[0], "{\"ad_pid\": \"" + parts[1] + "\"}");
            items.add(item);
        }
        return items;
    }

    private void requestSource(final BaseAdStrategy<C> strategy, final AdSession base,
                               final List<AdItem> items, final int index) {
        if (index >= items.size()) {
            fail(new AdError(AdErrorCode.NETWORK_NO_FILL), items.isEmpty() ? null : items.get(items.size() - 1));
            return;
        }
        final AdItem item = items.get(index);
        AdSession session = strategy.buildAd(base, item);
        strategy.getAdProvider().load(context, session, new AdSupplier.Callback<AdRequest>() {
            @Override
            public void onLoaded(AdRequest ad) {
                loading = false;
                loadedAd = createAd(ad);
                dispatchLoaded(loadedAd, false);
            }

            @Override
            public void onFailed(AdError error) {
                if (index + 1 >= items.size()) {
                    fail(error, item);
                } else {
                    requestSource(strategy, base, items, index + 1);
                }
            }
        });
    }

    private void fail(final AdError error, final AdItem item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailed(error, item);
                }
            }
        });
    }

    public void show() {
    }

    public boolean isAvailable() {
        return loadedAd != null;
    }

    public void release() {
        loadedAd = null;
        adListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
