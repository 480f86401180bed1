/*
 * Outcome callbacks for showAd: clicked, impressed, closed, or never shown.
 */
package clean;

public interface InterstitialCallback {

    void onAdClicked();

    void onAdImpressed();

    void onAdClosed();

    void onAdNotShown();
}
