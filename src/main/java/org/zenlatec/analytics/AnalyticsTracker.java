package org.zenlatec.analytics;

import android.os.Bundle;

import clean.AppContextHolder;

/**
 * Timed events of a page: getListener().withTrackId(id).logEvent(eventId, bundle) sends the event
 * with its track id.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public Listener getListener() {
        return new Listener();
    }

    public static class Listener {
        private String trackId;

        public Listener withTrackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        public void logEvent(int eventId, Bundle bundle) {
            if (trackId != null) {
                bundle.putString("track_id_s", trackId);
            }
            AppContextHolder.logEvent("AnalyticsTracker", eventId, bundle);
        }
    }
}
