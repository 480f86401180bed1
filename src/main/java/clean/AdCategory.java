package clean;

/**
 * The media of a native ad.
 */
public enum AdCategory {
    AD_TYPE_VIDEO,
    AD_TYPE_IMAGE
}
