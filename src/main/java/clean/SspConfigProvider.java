package clean;

import android.content.Context;

import java.util.Calendar;
import java.util.Random;

/**
 * The remote settings of SspLoadHelper per placement, read from the app config ("ssp.<name>.<id>").
 * A placement with no settings stays disabled.
 */
public class SspConfigProvider {
    private static SspConfigProvider instance;
    private final Random random = new Random();

    public static synchronized SspConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SspConfigProvider();
        }
        return instance;
    }

    private long get(String name, String placementId, long defValue) {
        try {
            return Long.parseLong(AppContextHolder.getConfigValue("ssp." + name + "." + placementId,
                    String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean isEnabled(String placementId) {
        return get("enable", placementId, 0) == 1;
    }

    public int getDailyLimit(String placementId) {
        return (int) get("daily_limit", placementId, 0);
    }

    public long getRequestInterval(String placementId) {
        return get("interval", placementId, 0);
    }

    public long getRetryInterval(String placementId) {
        return get("retry", placementId, 0);
    }

    public boolean isDelayEnabled(String placementId) {
        return get("delay_enable", placementId, 1) == 1;
    }

    public long getDelay(String placementId) {
        return get("delay", placementId, 0);
    }

    /**
     * True when the current hour is in [start_hour, end_hour).
     */
    public boolean isInTimeWindow(String placementId) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= get("start_hour", placementId, 0) && hour < get("end_hour", placementId, 24);
    }

    /**
     * Lets the given percentage of requests through.
     */
    public boolean isAllowedNow(String placementId) {
        return random.nextInt(100) < get("percent", placementId, 100);
    }
}
