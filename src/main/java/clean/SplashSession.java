package clean;

/**
 * A splash ad request to one source.
 */
public class SplashSession extends AdSession {
}
