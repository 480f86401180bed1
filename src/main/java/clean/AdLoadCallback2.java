package clean;

/**
 * Reports the load outcome; a failure hands back a NativeAdWrapper.
 */
public interface AdLoadCallback2 {

    void onLoadSuccess();

    void onLoadFailed(NativeAdWrapper errorWrapper);
}
