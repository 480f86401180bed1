package clean;

/**
 * Whether an interstitial is waiting to be shown: the primary one is the result pages' (index 2),
 * the secondary one the app exit's (index 9).
 */
public class AdPolicyHelper {
    public static boolean isPrimaryAdReady() {
        return InterstitialManager.getInstance(AppContextHolder.getAppContext()).hasUsableAd(2);
    }

    public static boolean isSecondaryAdReady() {
        return InterstitialManager.getInstance(AppContextHolder.getAppContext()).hasUsableAd(9);
    }
}
