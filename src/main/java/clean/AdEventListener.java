package clean;

/**
 * Events of an ad on screen.
 */
public interface AdEventListener {
    void onAdClosed();

    void onAdImpression();

    void onAdClicked();
}
