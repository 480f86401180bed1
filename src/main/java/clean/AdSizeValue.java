package clean;

/**
 * Display name for an ad size; AdSize.getName forwards to it.
 */
public interface AdSizeValue {
    String getName();
}
