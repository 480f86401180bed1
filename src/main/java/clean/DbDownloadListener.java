package clean;

/**
 * Follows the virus-database download; onFinish gets 0 on success, -1 on failure.
 */
public interface DbDownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(int errorCode);
}
