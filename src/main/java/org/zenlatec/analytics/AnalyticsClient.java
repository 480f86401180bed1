package org.zenlatec.analytics;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Timed events: start(id) marks the beginning, end(id).send(eventId, bundle) sends the event with
 * the time taken, through AnalyticsTracker.
 */
public class AnalyticsClient {
    private static final AnalyticsClient INSTANCE = new AnalyticsClient();
    private final TimeTracker timeTracker = new TimeTracker();

    public static AnalyticsClient getInstance() {
        return INSTANCE;
    }

    public TimeTracker getTimeTracker() {
        return timeTracker;
    }

    public static class TimeTracker {
        private final Map<String, Long> starts = new HashMap<>();

        public synchronized void start(String trackId) {
            starts.put(trackId, System.currentTimeMillis());
        }

        public synchronized Timing end(String trackId) {
            Long start = starts.remove(trackId);
            return new Timing(trackId, start == null ? 0 : System.currentTimeMillis() - start);
        }
    }

    public static class Timing {
        private final String trackId;
        private final long duration;

        Timing(String trackId, long duration) {
            this.trackId = trackId;
            this.duration = duration;
        }

        public void send(int eventId, Bundle bundle) {
            bundle.putLong("duration_l", duration);
            AnalyticsTracker.getInstance().getListener().withTrackId(trackId).logEvent(eventId, bundle);
        }
    }
}
