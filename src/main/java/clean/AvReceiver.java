package clean;

/**
 * Receives the virus-database update outcome.
 */
public interface AvReceiver {
    void onResult(int code);

    void onError(int errorCode);

    void onComplete();
}
