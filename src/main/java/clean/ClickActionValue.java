package clean;

/**
 * Display name for a click action; ClickAction.getName forwards to it.
 */
public interface ClickActionValue {
    String getName();
}
