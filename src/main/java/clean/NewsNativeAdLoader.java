package clean;

/**
 * Native ad loader whose results arrive on the NewsNativeAdListener set here.
 */
public interface NewsNativeAdLoader extends AdLoader<NewsNativeAdListener>{
    void setAdListener(NewsNativeAdListener nativeAdListener2);
}
