package clean;

/**
 * A named time budget of one scan; once spent, the scan stops walking.
 */
public class ScanTimer {
    public final String name;
    private final long deadline;

    public ScanTimer(String name, long budgetMillis) {
        this.name = name;
        this.deadline = System.currentTimeMillis() + budgetMillis;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > deadline;
    }
}
