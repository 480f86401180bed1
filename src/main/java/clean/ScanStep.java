package clean;

/**
 * One step of the Wi-Fi check (id 0 to 5) and its state: 0 waiting, 1 scanning, 2 problem found,
 * 3 passed.
 */
public class ScanStep {
    public final int id;
    public int state;

    public ScanStep(int id) {
        this.id = id;
    }
}
