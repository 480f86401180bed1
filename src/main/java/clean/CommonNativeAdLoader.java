package clean;

import android.content.Context;

/**
 * Builds a AdLoadConfig from NativeAdLoadOptions and forwards AdWrapper events, wrapping each raw
 * ad, error and item in the clean types.
 */
public class CommonNativeAdLoader implements NewsNativeAdLoader {
    private AdWrapper loader;

    public CommonNativeAdLoader(Context context, String placementID, String adkey, NativeAdLoadOptions config) {
        // The size's getName() must equal an AdType constant name, or valueOf throws.
        AdLoadConfig loadConfig=new AdLoadConfig.LoadConfigBuilder(AdType.valueOf(config.getAdSize().getName()))
                .setTimeout(config.getSourceTimeout())
                .setMuted(config.isMuted())
                .setCount(config.getAdCount())
                .setAutoPlay(config.isAutoPlay())
                .setMaxRetry(config.getMaxRetry())
                .setCacheEnabled(config.isCacheEnabled())
                .setMinWidth(config.getMinWidth())
                .setMinHeight(config.getMinHeight())
                .setPadding(config.getPadding())
                .build();
        loader=new AdWrapper(context,placementID,adkey,loadConfig);
    }

    @Override
    public void setAdListener(final NewsNativeAdListener listener) {
        // The listener must be non-null because every callback calls it without a check.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdError(AdError error, AdItem adOrder) {
                final NativeAdInfoImpl info = new NativeAdInfoImpl(adOrder);
                final  NativeAdErrorImpl mError = new NativeAdErrorImpl(error);
                listener.onAdError(mError,info);
            }

            @Override
            public void onAdLoaded(NativeAd ad, boolean isNewReturn) {
                // Each callback creates a new wrapper, so the same ad arriving twice yields two
                // different objects.
                final NewsNativeAdWrapper wrapper = new NewsNativeAdWrapper(ad);
                listener.onAdLoaded(wrapper,isNewReturn);
            }
            @Override
            public void onAdStart(AdItem adOrder) {
                final NativeAdInfoImpl info = new NativeAdInfoImpl(adOrder);
                listener.onAdStart(info);
            }
        };
        loader.setAdListener(adListener);
    }

    @Override
    public void load() {
        loader.load();
    }
}
