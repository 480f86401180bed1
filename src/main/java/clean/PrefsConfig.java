/*
 * Singleton over BasePropConfig bound to n_s_a_i_d.prop. It exposes floating and main position ids
 * and strategies, per-index and recommend switches, and two time checks. Each switch is on only
 * when its stored int is exactly 1 and is off by default. Time settings are stored in minutes and
 * converted to milliseconds.
 */
package clean;

import android.content.Context;

public class PrefsConfig extends BasePropConfig {
    public static PrefsConfig instance = null;

    private PrefsConfig(Context context) {
        super(context, "n_s_a_i_d.prop");
    }

    public static PrefsConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsConfig.class) {
                if (instance == null) {
                    instance = new PrefsConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getFloatingId() {
        return getString("f.i.n.p", "");
    }

    public String getFloatingStrategy() {
        return getString("f.i.n.a.s", "");
    }

    public String getMainPosId() {
        return getString("m.p.n.p", "");
    }

    public String getMainStrategy() {
        return getString("m.p.n.a.s", "");
    }

    /**
     * The key is built from the index: index 1 reads "1.n.s.e".
     */
    public boolean isIndexEnabled(int index) {
        return 1 == getInt(index + ".n.s.e", 0);
    }

    public boolean isRecommendEnabled() {
        return 1 == getInt("n_s_n_r_e", 0);
    }

    public boolean isWithinStartupWindow() {
        // The default 120 minutes is 120 * 60 * 1000 = 7,200,000 ms; true while less than that has
        // passed since AppConfig.getSessionTime().
        long startupWindowMs = getLong("n.st.n.p.t", 120L) * 60 * 1000L;
        return System.currentTimeMillis() - AppConfig.getSessionTime() < startupWindowMs;
    }

    public boolean isCooldownElapsed() {
        // The default 1440 minutes is 86,400,000 ms; with no stored cl_no_st_b_t the last time
        // reads 0, so the cooldown counts as elapsed.
        long cooldownMs = getLong("n.st.a.c.r.t", 1440L) * 60 * 1000L;
        return System.currentTimeMillis() - PrefHelper.getLong(context, "cl_no_st_b_t", 0L)
                >= cooldownMs;
    }

    /**
     * Writes the timestamp isCooldownElapsed compares against; it is compared with
     * System.currentTimeMillis().
     */
    public void setLastCooldownTime(long value) {
        PrefHelper.putLong(context, "cl_no_st_b_t", value);
    }

    public boolean isSplashCloseEnabled() {
        return 1
                == getInt("n_s_s_a_c_e", 0);
    }
}
