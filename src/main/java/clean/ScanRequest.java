package clean;

/**
 * One item for the scan queue: an installed package or a file.
 */
public class ScanRequest {
    public enum RequestType {
        START,
        CHECK_FILE,
        CHECK_PACKAGE,
        END
    }

    public RequestType type;
    public String path;
}
