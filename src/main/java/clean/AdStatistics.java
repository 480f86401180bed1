package clean;

/**
 * Ad funnel events of one ad place (fill, impression, click, close, result), sent through
 * ScreenAnalytics.
 */
public class AdStatistics {

    public static Session create(String place, String extra) {
        return new Session(place, extra);
    }

    public static class Session {
        private final String place;
        private final String extra;

        Session(String place, String extra) {
            this.place = place;
            this.extra = extra;
        }

        public Event requestEvent() {
            return new Event(this, "ad_request", null, null, null);
        }

        public Event resultEvent(boolean success, String reason) {
            return new Event(this, "ad_result", String.valueOf(success), reason, null);
        }

        public Event fillEvent(String sourceTag, String placementId, String sourceType) {
            return new Event(this, "ad_fill", sourceTag, placementId, sourceType);
        }

        public Event impressionEvent(String sourceTag, String placementId, String sourceType) {
            return new Event(this, "ad_impression", sourceTag, placementId, sourceType);
        }

        public Event clickEvent(String sourceTag, String placementId, String sourceType) {
            return new Event(this, "ad_click", sourceTag, placementId, sourceType);
        }

        public Event closeEvent(String sourceTag, String placementId, String sourceType) {
            return new Event(this, "ad_close", sourceTag, placementId, sourceType);
        }
    }

    public static class Event {
        private final Object[] values;

        Event(Session session, String name, String a, String b, String c) {
            values = new Object[]{session.place, name, a, b, c, session.extra};
        }

        public void send() {
            ScreenAnalytics.logAdEvent(values);
        }
    }
}
