package clean;

/**
 * Told when a reminder check has ended, whether or not it notified.
 */
public interface NotifyCallback {
    void onDone();
}
