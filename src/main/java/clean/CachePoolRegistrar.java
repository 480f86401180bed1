package clean;

/**
 * Interface for registering cache pools.
 */
public interface CachePoolRegistrar {
    /**
     * Registers a native ad cache pool
     */
    void registerNativePool(String placementId, String configId);
    
    /**
     * Registers an interstitial ad cache pool
     */
    void registerInterstitialPool(String placementId, String configId);
}
