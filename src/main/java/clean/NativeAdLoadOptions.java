package clean;

/**
 * How a native ad loader loads: muting, caching, size, retries, count, sizes and the sources' order.
 */
public interface NativeAdLoadOptions {
    boolean isMuted();

    boolean isCacheEnabled();

    AdSize getAdSize();

    int getMaxRetry();

    int getAdCount();

    int getMinWidth();

    int getMinHeight();

    int getPadding();

    boolean isAutoPlay();

    boolean isPrepareIcon();

    boolean isPrepareBanner();

    boolean isOnlyBanner();

    boolean isOnlyNative();

    long getSourceTimeout();

    String getDefaultStrategy();
}
