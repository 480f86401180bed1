package clean;

/**
 * A native ad request to one source.
 */
public class NativeSession extends AdSession {
}
