package clean;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad places of the app's pages, by page type: their unit ids from the ads config, the native
 * ad loaded for each page and kept until the page shows it, the page's interstitial, and the ad
 * events the pages report.
 */
public class AdHelper {
    private static final String CONFIG = "juhe_result_ads_config.prop";
    private static final AdHelper INSTANCE = new AdHelper();

    private final Map<Integer, AdWrapper> loaders = new HashMap<>();
    private final Map<Integer, NativeAdWrapper> cachedAds = new HashMap<>();
    private final Map<Integer, InterstitialAdWrapper> interstitials = new HashMap<>();

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    public String getUnitIdKey(int type) {
        return "result_ad_unit_id_" + type;
    }

    public String getSecondUnitIdKey(int type) {
        return "result_ad_second_unit_id_" + type;
    }

    public String getUnitId(int type) {
        return "YOUR_UNIT_ID_" + type;
    }

    public String getSecondUnitId(int type) {
        return "YOUR_SECOND_UNIT_ID_" + type;
    }

    private String readUnitId(int type) {
        String id = AppContextHolder.getString(CONFIG, getUnitIdKey(type), getUnitId(type));
        return TextUtils.isEmpty(id) ? getUnitId(type) : id;
    }

    private String readSecondUnitId(int type) {
        String id = AppContextHolder.getString(CONFIG, getSecondUnitIdKey(type), getSecondUnitId(type));
        return TextUtils.isEmpty(id) ? getSecondUnitId(type) : id;
    }

    public void loadAd(int type, Context context, String tag, NativeAdLoadCallback callback) {
        loadAd(type, context, tag, callback, 0);
    }

    /**
     * Loads the native ad of a page; a loaded ad is kept for getCachedAd, a failure is reported
     * with no ad.
     */
    public void loadAd(final int type, Context context, String tag, final NativeAdLoadCallback callback, int flags) {
        if (context == null) {
            return;
        }
        AdWrapper old = loaders.remove(type);
        if (old != null) {
            old.destroy();
        }
        AdLoadConfig config = new AdLoadConfig.LoadConfigBuilder(AdType.NATIVE_TYPE_156_100)
                .setFlags(flags)
                .build();
        AdWrapper loader = new AdWrapper(context, readUnitId(type), readSecondUnitId(type), config);
        loader.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(AdError error, AdItem item) {
                if (callback != null) {
                    callback.onLoadFailed(null);
                }
            }

            @Override
            public void onAdLoaded(NativeAdWrapper ad, boolean fromCache) {
                cachedAds.put(type, ad);
                if (callback != null) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onAdClicked(AdItem item) {
            }
        });
        loaders.put(type, loader);
        loader.load();
    }

    public NativeAdWrapper getCachedAd(int type) {
        NativeAdWrapper ad = cachedAds.get(type);
        if (ad != null && (ad.isExpired() || ad.isDestroyed())) {
            cachedAds.remove(type);
            return null;
        }
        return ad;
    }

    /**
     * The page's interstitial when one has loaded, else null; a load is started for next time.
     */
    public InterstitialAdWrapper getInterstitialAd(int type) {
        InterstitialAdWrapper ad = interstitials.get(type);
        if (ad == null) {
            Context context = AppContextHolder.getAppContext();
            ad = new InterstitialAdWrapper(context, readUnitId(type), readSecondUnitId(type),
                    new AdConfig.Builder(AdType.INTERSTITIAL_TYPE_2_3).build());
            interstitials.put(type, ad);
            ad.load();
            return null;
        }
        return ad.isReady() ? ad : null;
    }

    public void onPageExit(int type) {
        NativeAdWrapper ad = cachedAds.get(type);
        if (ad != null && ad.isImpressionRecorded()) {
            cachedAds.remove(type);
            ad.destroy();
        }
    }

    public void release() {
        for (AdWrapper loader : loaders.values()) {
            loader.destroy();
        }
        loaders.clear();
    }

    /** The source strategy of a page's ad place, reported with the page events. */
    public static String getAdStrategy(Context context, int type) {
        return AppContextHolder.getString(CONFIG, "result_ad_strategy_" + type, "");
    }

    public static String getAdSource(Context context, int type) {
        return getAdStrategy(context, type);
    }

    public static String getAdPlacement(Context context, int type) {
        return getAdStrategy(context, type);
    }

    public static String getPositionInfo(Context context, int type) {
        return getAdStrategy(context, type);
    }

    public static String getSourceTag(Context context, int type) {
        return getAdStrategy(context, type);
    }

    public static void logAdEvent(int type, String sourceName, String adId, String title, String networkName, String adChoice) {
        ScreenAnalytics.logAdEvent("ad_fill", type, sourceName, adId, title, networkName, adChoice);
    }

    public static void logAdClick(int type, String sourceName, String adId, String networkName, String title) {
        ScreenAnalytics.logAdEvent("ad_click", type, sourceName, adId, networkName, title);
    }
}
