package clean;

/**
 * Receives what the storage walk finds.
 */
public interface ScanCallback {
    void onPathChecked(String path);

    void checkFile(String path);

    void finishQueue();
}
