package clean;

/**
 * Native ad loader whose results arrive on the NativeAdListener2 set here.
 */
public interface NativeAdLoader5 extends AdLoader<NativeAdListener2>{
    void setAdListener(NativeAdListener2 nativeAdListener2);
}
