package clean;

/**
 * Creative URLs and description text shared by native and interstitial ads.
 */
public interface AdInfo {
    String getIconUrl();

    String getCoverUrl();

    String getDescription();
}
