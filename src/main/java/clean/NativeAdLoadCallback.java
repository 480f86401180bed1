package clean;

/**
 * Reports the load outcome; a failure hands back a NativeAdWrapper.
 */
public interface NativeAdLoadCallback {

    void onLoadSuccess();

    void onLoadFailed(NativeAdWrapper errorWrapper);
}
