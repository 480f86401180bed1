package clean;

import java.io.Serializable;

public class StatsParams implements Serializable {
    public String style;
    public int interval;

    public StatsParams(String style, int interval) {
        this.style = style;
        this.interval = interval;
    }

    /**
     * Empty style and interval 1, for callers that have no parameters.
     */
    public static StatsParams defaults() { return new StatsParams("", 1); }
}
