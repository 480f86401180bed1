/*
 * Counts recorded events per calendar day in static fields, so every instance shares one tally.
 * resetCounter does nothing, and the context is only stored.
 */
package clean;

import android.content.Context;
import android.text.format.DateUtils;

public class DailyCounter implements Counter {
    private static int limit = -1;

    private static int dailyCount;
    /**
     * lastUpdate starts at 0, which is not today, so the first recordEvent also zeroes the counts.
     */
    private static long lastUpdate;
    private static int totalCount;

    private Context context;

    public DailyCounter(Context context) {
        this.context = context;
    }

    @Override
    public void resetCounter() {}

    @Override
    public void recordEvent() {
        // Counts restart on a new day
        if (!DateUtils.isToday(lastUpdate)) {
            dailyCount = 0;
            totalCount = 0;
        }
        dailyCount++;
        lastUpdate = System.currentTimeMillis();
    }
}
