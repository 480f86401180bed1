package clean;

/**
 * Placement data passed to the start and error callbacks.
 */
public interface NativeAdInfo {
    String getAdPlacementId();
}
