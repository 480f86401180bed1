package clean;

/**
 * Frees an ad that arrived too late to be shown.
 */
public class AdRecycler {
    public static void recycle(SplashAd ad) {
        if (ad != null) {
            ad.destroy();
        }
    }
}
