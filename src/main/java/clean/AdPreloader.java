/*
 * load runs a fixed chain of early returns before requesting anything. The chain checks the time
 * interval, the network, that config, placement id and ad unit id are present, and that the
 * config's cache key holds no valid ad yet. A loaded ad is wrapped in CachedAd and added to
 * AdCache under that key, and then the single registered LoadListener is told. CachedAdLoader sets
 * that listener when its own cache key equals getPlacementKey().
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

import org.lorvaria.mediation.ssp.init.MeiShuInit;

/**
 * A process-wide preloader that puts one ad into AdCache ahead of use. Its AdWrapper is built on
 * the first call that passes all checks and is then reused while the placement and ad unit stay the
 * same, so later configs for them do not change the type or size.
 */
public class AdPreloader {
    /**
     * Double-checked locking; volatile lets threads that skip the lock see a fully built instance.
     */
    public static volatile AdPreloader instance;
    /**
     * Cache key of the latest config that passed the checks. It is set even when that key already
     * holds an ad and no request follows.
     */
    public String placementKey;
    public AdWrapper loader;
    /**
     * Only one listener is kept; a later setLoadListener replaces the earlier one.
     */
    public LoadListener loadListener;
    private String loaderPlacementId;
    private String loaderAdUnitId;

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (MeiShuInit.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * True when at least interval ms have passed since start; for example, start 1000 ms ago with
     * interval 500 passes. A gap of zero or less, from a start now or in the future or a clock set
     * back, also counts as elapsed.
     */
    private boolean isIntervalElapsed(long interval, long start) {
        long latestInterval = System.currentTimeMillis() - start;
        if (latestInterval >= interval || latestInterval <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public void load(Context context, long interval, long start, final AdSlotConfig config) {
        //检查间隔时间
        if (!isIntervalElapsed(interval, start)) {
            return;
        }

        //检查网络情况
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        if (config == null) {
            return;
        }

        if (TextUtils.isEmpty(config.getPlacementId())) {
            return;
        }

        if (TextUtils.isEmpty(config.getAdUnitId())) {
            return;
        }

        placementKey = config.getCacheKey();
        //已经有广告了
        if (AdCache.hasAd(placementKey)) {
            return;
        }


        if (loader == null || !TextUtils.equals(loaderPlacementId, config.getPlacementId())
                || !TextUtils.equals(loaderAdUnitId, config.getAdUnitId())) {
            // 模板类型为178时使用178_100, 否则使用156_100
            AdType adType = AdType.NATIVE_TYPE_156_100;
            if (config.getTemplateType() == 178) {
                adType = AdType.NATIVE_TYPE_178_100;
            }
            AdLoadConfig.LoadConfigBuilder builder = new AdLoadConfig.LoadConfigBuilder(adType)
                    .setCount(1)
                    .setAutoPlay(config.isMuted());
            // A width above zero sets a minimum width. Otherwise the height, raised to 0 if
            // negative, is passed as padding; for example, width 0 and height -5 give padding 0.
            int width = config.getWidth();
            if (width <= 0) {
                int minPad = config.getHeight();
                if (minPad < 0) {
                    minPad = 0;
                }
                builder.setPadding(minPad);
            } else {
                builder.setMinWidth(width);
            }
            loader = new AdWrapper(context, config.getPlacementId(), config.getAdUnitId(), builder.build());
            loaderPlacementId = config.getPlacementId();
            loaderAdUnitId = config.getAdUnitId();
        }

        // When the wrapper reports ready, no new listener is attached and no request is made.
        if (loader.isReady()) {
            return;
        }

        // The listener is replaced on every request and captures this call's config, so the ad is
        // cached under that config's key. Errors and items are ignored here.
        loader.setAdListener(new NativeLoadListener() {
            @Override
            public void onAdLoaded(NativeAd impl, boolean fromCache) {
                CachedAd cachedAd = new CachedAd(impl, config);
                AdCache.addAd(config.getCacheKey(), cachedAd);
                if (loadListener != null) {
                    loadListener.onAdReady();
                }
            }

            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdItem(AdItem adItem) {

            }

            @Override
            public void onAdErrorWithItem(AdError error, AdItem adItem) {

            }
        });

        // 请求广告
        loader.load();
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public boolean isReady() {
        return loader == null ? false : loader.isReady();
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public interface LoadListener {
        public void onAdReady();
    }
}
