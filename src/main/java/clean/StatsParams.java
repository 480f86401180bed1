package clean;

import java.io.Serializable;

public class StatsParams implements Serializable {
    public String style;
    public int interval;
    /** Id of the news list request these stats belong to. */
    public int requestId;

    public StatsParams(String style, int interval) {
        this.style = style;
        this.interval = interval;
    }

    /**
     * Empty style and interval 1, for callers that have no parameters.
     */
    public static StatsParams defaults() { return new StatsParams("", 1); }
}
