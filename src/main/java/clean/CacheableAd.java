/*
 * A cached ad that can be shown and clicked; AdCache drops it once isValid() returns false.
 */
package clean;

public interface CacheableAd {
    String getAdSource();

    String getAdType();

    String getPlacementId();

    String getContent();

    String getAdContent();

    AdViewBinder getSpec();

    boolean isValid();

    void show();

    void setAdListener(CacheableAdListener listener);

    @Deprecated
    void close();

    String getPositionId();

    void click();
}
