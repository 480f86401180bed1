package clean;

/**
 * Receives the outcome of the virus-database update check.
 */
public interface UpdateListener {
    void onError(int errorCode);

    void onResult(UpdateInfo info);

    void onFinish();
}
