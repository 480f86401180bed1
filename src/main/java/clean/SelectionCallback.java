package clean;

/**
 * A list cell that can take a selection action; returns whether it handled it.
 */
public interface SelectionCallback {
    boolean onSelectAction(int action);
}
