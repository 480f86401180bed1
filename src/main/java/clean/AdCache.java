/*
 * Keeps static, process-wide lists of cached ads per caller key and a separate one-shot map of
 * AdRequest objects per placement id. Reads through getValidAds drop every ad whose isValid() is
 * false before the list is used.
 */
package clean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 缓存中的nativeAd的管理类。
 */
public class AdCache {
    // 用于特定key缓存ad
    public static final Map<String, List<CacheableAd>> adsByKey = new HashMap<String, List<CacheableAd>>();


    /**
     * 添加广告到指定key的缓存中
     */
    public static void addAd(String adKey, CacheableAd ad) {
        // Expired entries are pruned first. A key with no list gets a new one. Adding the same ad
        // twice appends it twice.
        List<CacheableAd> ads = getValidAds(adKey);
        if (ads == null) {
            ads = new ArrayList<>();
            adsByKey.put(adKey, ads);
        }
        ads.add(ad);
    }

    /**
     * 缓存中是否有有效的广告
     */
    public static boolean hasAd(String adKey) {
        List<CacheableAd> ads = getValidAds(adKey);
        return ads != null && !ads.isEmpty();
    }

    /**
     * Precondition: call only after hasAd returned true. This read neither prunes nor null-checks,
     * so an unknown key throws NullPointerException and an empty list throws
     * IndexOutOfBoundsException.
     */
    public static CacheableAd getFirstAd(String adKey) {
        return adsByKey.get(adKey).get(0);
    }


    // valid: 返回未过期的ad，并将过期的ad从缓存中移除
    public static List<CacheableAd> getValidAds(String adKey) {
        List<CacheableAd> ads = adsByKey.get(adKey);
        if (ads != null) {
            ListIterator<CacheableAd> adIterator = ads.listIterator();
            while (adIterator.hasNext()) {
                CacheableAd ad = adIterator.next();
                if (!ad.isValid()) {
                    // 从缓存中移除
                    adIterator.remove();
                }
            }
        }
        // Returns the live list held in the map, so a caller's changes reach the cache; null when
        // the key was never added.
        return ads;
    }

    // ads handed to the ad activities, by placement id
    public static final Map<String, AdRequest> requestsByPlacement = new HashMap<String, AdRequest>();

    public static void store(String placementId, AdRequest request) {
        requestsByPlacement.put(placementId, request);
    }

    /**
     * A hand-off: remove returns the request and drops it, so a second take for the same id gives
     * null.
     */
    public static AdRequest take(String placementId) {
        return requestsByPlacement.remove(placementId);
    }
}
