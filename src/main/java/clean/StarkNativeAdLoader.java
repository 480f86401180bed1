package clean;

import android.content.Context;

import org.saturn.stark.openapi.NativeAdListener;
import org.saturn.stark.openapi.NativeAdLoader;
import org.saturn.stark.openapi.NativeAdOptions;

/**
 * Only the timeout, mute, prepare, strategy and only-banner/only-native settings reach the SDK
 * options. Count, retry, cache, autoplay and size are not read.
 */
public class StarkNativeAdLoader implements NewsNativeAdLoader {
    private NativeAdLoader loader;

    public StarkNativeAdLoader(Context context, String placementID, String adkey, NativeAdLoadOptions config) {
        NativeAdOptions options=new NativeAdOptions.Builder()
                .setSourceTimeout(config.getSourceTimeout()).setMuted(config.isMuted())
                .setPrepareIcon(config.isPrepareIcon()).setPrepareBanner(config.isPrepareBanner())
                .setDefaultStrategy(config.getDefaultStrategy()).setIsOnlyBanner(config.isOnlyBanner())
                .setIsOnlyNative(config.isOnlyNative()).build();
        loader=new NativeAdLoader.Builder(context,placementID,adkey)
                .withNativeOptions(options)
                .build();
    }

    @Override
    public void setAdListener(final NewsNativeAdListener listener) {
        NativeAdListener listener1=new NativeAdListener() {
        };
        this.loader.setAdListener(listener1);
    }

    @Override
    public void load() {
        this.loader.load();
    }
}
