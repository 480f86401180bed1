package clean;

/**
 * Marks the end of a scan queue.
 */
public class EndRequest extends ScanRequest {

    public EndRequest() {
        type = RequestType.END;
    }
}
