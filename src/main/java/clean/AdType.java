package clean;

/**
 * The format asked for by a load config: a template size of native, banner or interstitial, or
 * the full-screen splash.
 */
public enum AdType {
    TYPE_FULL_SCREEN,
    NATIVE_TYPE_156_100,
    NATIVE_TYPE_178_100,
    BANNER_TYPE_600_90,
    INTERSTITIAL_TYPE_2_3
}
