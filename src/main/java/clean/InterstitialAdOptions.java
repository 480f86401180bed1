package clean;

/**
 * Settings InterstitialAdImpl reads when it builds the SDK ad: the muted flag and the source
 * timeout.
 */
public interface InterstitialAdOptions {

    boolean isMuted();

    long getTimeoutMs();

    boolean isEnabled();

    AdSize getAdType();

    int getVersion();
}
