package clean;

import android.content.Context;

/**
 * Config of the floating ad, read from PrefsConfig. Its controller preloads an ad into AdCache
 * under the same cache key, where the CachedAdLoader built on this config finds it.
 */
public class AppHelper implements AdSlotConfig {
    private final AdEvent.AdEventBuilder reportBuilder = AdEvent.createPageEvent("floating", null);
    private Controller controller;

    private static Context context() {
        return AppContextHolder.getContext();
    }

    @Override
    public String getPlacementId() {
        return PrefsConfig.getInstance(context()).getFloatingId();
    }

    @Override
    public String getAdUnitId() {
        return PrefsConfig.getInstance(context()).getFloatingStrategy();
    }

    @Override
    public String getCacheKey() {
        return "floating";
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public AdEvent.AdEventBuilder getReportBuilder() {
        return reportBuilder.setPositionId(getPlacementId());
    }

    public synchronized Controller getController() {
        if (controller == null) {
            controller = new Controller();
        }
        return controller;
    }

    public class Controller {
        private AdWrapper loader;

        public synchronized AdWrapper getLoader() {
            if (loader == null) {
                AdLoadConfig options = new AdLoadConfig.LoadConfigBuilder(AdType.NATIVE_TYPE_156_100)
                        .setCount(1)
                        .build();
                loader = new AdWrapper(context(), getPlacementId(), getAdUnitId(), options);
                loader.setAdListener(new NativeLoadListener() {
                    @Override
                    public void onAdLoaded(NativeAd impl, boolean fromCache) {
                        AdCache.addAd(getCacheKey(), new CachedAd(impl, AppHelper.this));
                    }

                    @Override
                    public void onAdError(AdError error) {
                    }

                    @Override
                    public void onAdErrorWithItem(AdError error, AdItem adItem) {
                    }

                    @Override
                    public void onAdItem(AdItem adItem) {
                    }
                });
            }
            return loader;
        }
    }
}
