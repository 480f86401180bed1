package clean;

/**
 * Base of the ad wrappers handed to the screens.
 */
public abstract class AdInstance {
}
