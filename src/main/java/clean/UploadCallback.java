package clean;

/**
 * Receives the server answer of an upload.
 */
public interface UploadCallback {
    void onSuccess(String body);

    void onFailure(Throwable throwable);
}
