package clean;

/**
 * Reports a row of numbers as one event.
 */
public class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public void report(int[] values) {
        Object[] row = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            row[i] = values[i];
        }
        ScreenAnalytics.logEvent(row);
    }
}
