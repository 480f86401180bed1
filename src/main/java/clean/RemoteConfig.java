package clean;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public class RemoteConfig {
    public static RemoteConfig instance;
    public Context context;
    public long refreshInterval = -1;

    /**
     * An Application is kept as is; any other context is swapped for its application context, so
     * the singleton doesn't retain an Activity.
     */
    public RemoteConfig(Context context) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        this.context = context;
    }

    /**
     * The first caller's context is the one kept; later arguments are ignored.
     */
    public static synchronized RemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfig(context);
        }
        return instance;
    }

    private String buildUrl(String key, String api) {

        String host = getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String value = RemoteConfigStore.getString("fm_ru.prop", key, api);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return "https://" + host + "/" + value;
    }

    private String getHost() {
        if (!TextUtils.isEmpty(CleanSdk.cacheTag)) {
            return CleanSdk.cacheTag;
        }
        // "rc.c" gives the number of stored hosts and the index is elapsedRealtime % c, so c = 3
        // at 10 000 ms uptime picks "rc.h1"; the default c = 1 always picks "rc.h0". A value of c
        // that is 0 or less yields no host.
        int c = RemoteConfigStore.getInt("fm_ru.prop", "rc.c", 1);
        if (c > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            return RemoteConfigStore.getString("fm_ru.prop", "rc.h" + (elapsedRealtime % c), "api.host.example");
        }
        return null;
    }

    public int getIntSetting(int defaultValue) {
        return RemoteConfigStore.getInt("fm_ru.prop", "puw", defaultValue);
    }

    public long getLongSetting(long defaultValue) {
        return RemoteConfigStore.getLong("fm_ru.prop", "ii", defaultValue);
    }

    public String getPathInfoUrl() {
        return buildUrl("rc.p", "v4/path/getinfo");
    }

    public long getUploadInterval(long defaultValue) {
        return RemoteConfigStore.getLong("fm_ru.prop", "pui", defaultValue);
    }

    public String getDescUrl() {
        return buildUrl("rc.d", "v4/path/getdesc");
    }

    public String getReportUrl() {
        return buildUrl("rc.u", "v2/path/report");
    }

    public String getRedundantPathUrl() {
        return buildUrl("rc.rp", "v1/redu/reqpath");
    }

    /**
     * Returns true when there is no host, when "rc.rt" is empty, or when it equals the default
     * "2"; any other value gives false.
     */
    public boolean isRedirectEnabled() {
        if (TextUtils.isEmpty(getHost())) {
            return true;
        }
        String value = RemoteConfigStore.getString("fm_ru.prop", "rc.rt", "2");
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return "2".equals(value);
    }

    public long getRefreshInterval() {
        // Only a positive value is cached, so a stored 0 or negative interval is read again on
        // each call; the default 300000 ms is five minutes.
        if (this.refreshInterval > 0) {
            return this.refreshInterval;
        }
        long interval = RemoteConfigStore.getLong("fm_ru.prop", "rcc", 300000L);
        this.refreshInterval = interval;
        return interval;
    }

    public long getRetryInterval() {
        // The default is 30 minutes in milliseconds.
        return RemoteConfigStore.getLong("fm_ru.prop", "rtcc", 1000 * 30 * 60L);
    }

    public int getFailureLimit() {
        return RemoteConfigStore.getInt("fm_ru.prop", "fiml", 2);
    }
}
