package clean;

/**
 * Cache registrar that does nothing.
 */
public class NoopCachePoolRegistrar implements CachePoolRegistrar {

    /**
     * Both ids are ignored; no pool is registered.
     */
    @Override
    public void registerNativePool(String placementId, String configId) {
        // no-op
    }

    @Override
    public void registerInterstitialPool(String placementId, String configId) {
        // no-op
    }
}
