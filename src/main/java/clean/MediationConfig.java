package clean;

import android.content.Context;

/**
 * The mediation's own settings from the mediation config file: ad counts and network accounts.
 */
public class MediationConfig extends BasePropConfig {
    private static MediationConfig instance;

    private MediationConfig(Context context) {
        super(context, "juhe_ad_strategy_config.prop");
    }

    public static synchronized MediationConfig getInstance(Context context) {
        if (instance == null) {
            instance = new MediationConfig(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key) {
        return getInt(key, 1);
    }

    public String getInmobiAccountId() {
        return getString("inmobi_account_id", "");
    }
}
