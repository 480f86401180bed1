package clean;

/**
 * Posted on the event bus when a scan page opens; the type names the page.
 */
public class ScanPageEvent {
    public final int type;

    public ScanPageEvent(int type) {
        this.type = type;
    }
}
