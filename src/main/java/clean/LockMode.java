package clean;

/**
 * Whether the unlock view is over an app (LOCK) or not (UNLOCK).
 */
public enum LockMode {
    LOCK, UNLOCK
}
