package clean;

/**
 * A native ad as callers see it: metadata getters, view binding, events and destroy.
 */
public interface NewsNativeAd extends AdInfo {

    String getPlacementId();

    void bindView(NativeAdViewOptions options);

    void setAdListener(NativeAdEventListener listener);

    String getAdTitle();

    AdMediaType getMediaType();

    ClickAction getClickAction();

    String getAdBody();

    boolean isDeepLink();

    void destroy();
}
