package clean;

/**
 * The style a mediation network adapter loads.
 */
public enum AdStyle {
    TYPE_NATIVE,
    TYPE_INTERSTITIAL,
    TYPE_REWARD,
    TYPE_SPLASH
}
