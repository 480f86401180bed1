package clean;

/**
 * Code and message reported with a failed native ad load.
 */
public interface NativeAdError {
    String getErrorCode();
    String getErrorMessage();
}
