package clean;

import android.text.TextUtils;

import org.saturn.stark.openapi.CachePoolAdType;
import org.saturn.stark.openapi.StarkCachePoolParameter;
import org.saturn.stark.openapi.StarkSDK;

/**
 * SDK-specific implementation of cache pool registrar.
 */
public class StarkCachePoolRegistrar implements CachePoolRegistrar {

    @Override
    public void registerNativePool(String placementId, String configId) {
        // TextUtils.isEmpty is true for both null and "", so a missing id silently skips
        // registration.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(configId)) {
            return;
        }

        StarkCachePoolParameter parameter = new StarkCachePoolParameter.Builder(
                CachePoolAdType.AD_CACHE_POOL_NATIVE,
                placementId,
                configId)
                .build();

        // Each call registers exactly one pool, wrapped in a one-element array.
        StarkCachePoolParameter[] parameters = new StarkCachePoolParameter[]{
                parameter
        };

        StarkSDK.registerAdCachePool(parameters);
    }

    @Override
    public void registerInterstitialPool(String placementId, String configId) {
        // TextUtils.isEmpty is true for both null and "", so a missing id silently skips
        // registration.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(configId)) {
            return;
        }

        StarkCachePoolParameter parameter = new StarkCachePoolParameter.Builder(
                CachePoolAdType.AD_CACHE_POOL_INTERSTITIAL,
                placementId,
                configId)
                .build();

        // Each call registers exactly one pool, wrapped in a one-element array.
        StarkCachePoolParameter[] parameters = new StarkCachePoolParameter[]{
                parameter
        };

        StarkSDK.registerAdCachePool(parameters);
    }
}
