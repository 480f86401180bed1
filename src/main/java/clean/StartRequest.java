package clean;

/**
 * Marks the start of a scan queue.
 */
public class StartRequest extends ScanRequest {

    public StartRequest() {
        type = RequestType.START;
    }
}
