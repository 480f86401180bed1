package clean;

import android.content.Context;

/**
 * Delegates to the loader created by the factory at construction. That instance is kept, so later
 * factory calls do not affect it.
 */
public class NativeAdLoaderProxy implements NewsNativeAdLoader {

    private NewsNativeAdLoader loader;

    public NativeAdLoaderProxy(Context context, String placementID, String adkey, NativeAdLoadOptions config) {
        loader=AdFactoryProvider.get().createNativeAdLoader(context,placementID,adkey,config);
    }

    @Override
    public void setAdListener(NewsNativeAdListener nativeAdListener2) {
        loader.setAdListener(nativeAdListener2);
    }

    @Override
    public void load() {
        loader.load();
    }
}
