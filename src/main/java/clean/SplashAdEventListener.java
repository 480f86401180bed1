package clean;

public interface SplashAdEventListener {
    void onAdSkipped();

    void onAdDismissed();

    void onAdShown();

    void onAdClicked();
}
