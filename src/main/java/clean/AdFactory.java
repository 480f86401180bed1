package clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates the loaders, ads, views and enum values. ClickAction, AdMediaType and AdSize call it
 * during class initialisation, once per constant.
 */
public interface AdFactory {
    NewsNativeAdLoader createNativeAdLoader(Context context, String placementID, String adkey, NativeAdLoadOptions config);

    ClickActionValue createClickAction(String name);

    MediaTypeValue createMediaType(String name);

    AdSizeValue createAdSize(String name);

    InterstitialAd createInterstitialAd(Context context, String placementID, String adkey, InterstitialAdOptions options);

    View createNativeView(Context mContext, AttributeSet attrs, int defStyle);

    View createInterstitialView(Context mContext, AttributeSet attrs, int defStyle);

    CachePoolRegistrar getCachePoolRegistrar();
}
