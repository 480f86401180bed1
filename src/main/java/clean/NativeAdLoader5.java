package clean;

/**
 * Native ad loader whose results arrive on the NewsNativeAdListener set here.
 */
public interface NativeAdLoader5 extends AdLoader<NewsNativeAdListener>{
    void setAdListener(NewsNativeAdListener nativeAdListener2);
}
