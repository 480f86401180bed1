/*
 * Declares per-channel push settings as abstract accessors and supplies static lookups of global
 * values from push_global.prop, each with a built-in default.
 */
package clean;

import android.text.TextUtils;

import com.peltevio.sdk.push.PushSdk;

public abstract class PushConfig {

    public abstract int getChannel();

    public abstract int getPlatform();

    public abstract String getToken();

    public abstract int getLimit();

    public abstract boolean isEnabled();

    /**
     * Defaults to the same value as isEnabled.
     */
    public boolean isCustomHostEnabled() {
        return isEnabled();
    }

    /**
     * A non-empty PushSdk.getState().getHost() wins when isCustomHostEnabled() is true. Otherwise
     * the property value is used, and it defaults to that same value.
     */
    public static String getHost() {
        // The key is push_host followed by currentTimeMillis % 2 + 1, so it reads push_host1 or
        // push_host2 depending on the current millisecond.
        String property = AppConfig.getProperty("push_global.prop",
                appendRandomSuffix("push_host", 2), PushSdk.getState().getHost());
        String host = PushSdk.getState().getHost();
        if (PushSdk.getState().isCustomHostEnabled() && !TextUtils.isEmpty(host)) {
            return host;
        }
        return property;
    }

    /**
     * Returns 30 when the property is missing, empty or not an integer.
     */
    public static int getDeleteDays() {
        int dueDays = 30;
        String days = AppConfig.getProperty("push_global.prop",
                "msg.del.day", null);
        if (!TextUtils.isEmpty(days)) {
            try {
                dueDays = Integer.valueOf(days);
            } catch (NumberFormatException ne) {
            }
        }
        return dueDays;
    }

    /**
     * The value is in hours, since the binders multiply it by 60*60*1000. It falls back to 8 when
     * the property is missing, empty or unparsable.
     */
    public static int getBindInterval() {
        int bindInterval = 8;
        String interval = AppConfig.getProperty("push_global.prop",
                "bind.interval", null);
        if (!TextUtils.isEmpty(interval)) {
            try {
                bindInterval = Integer.valueOf(interval);
            } catch (Exception e) {
            }
        }
        return bindInterval;
    }

    /**
     * Example: base 2 and offset 1 give 1 on an even millisecond and 2 on an odd one.
     */
    private static int randomOffset(int base, int offset) {
        long m = System.currentTimeMillis() % base;
        return (int) (m + offset);
    }

    private static String appendRandomSuffix(String name, int base) {
        String suffix = String.valueOf(randomOffset(base, 1));
        return name + suffix;
    }
}
