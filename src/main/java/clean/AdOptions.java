package clean;

/**
 * The settings every ad load config gives.
 */
public interface AdOptions {
    long getTimeout();

    int getAdCount();

    boolean isVideoEnabled();

    boolean isDebug();

    boolean isAutoRefresh();

    AdType getFormat();
}
