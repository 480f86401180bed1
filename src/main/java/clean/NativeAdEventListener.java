package clean;

/**
 * Events after an ad is displayed: clicked, shown and closed.
 */
public interface NativeAdEventListener {

    void onAdClicked();

    void onAdShown();

    void onAdClosed();
}
