package clean;

import android.content.Context;

/**
 * A Wi-Fi setting row: 1 alert on unsafe Wi-Fi, 2 check new Wi-Fi networks. Each is a stored
 * switch, on by default.
 */
public class SettingItem extends ListItem<Integer> {
    public static final int TYPE_SETTING = 1;
    private static final String PREFS = "wifi_settings";

    public SettingItem(int id) {
        super(id);
    }

    @Override
    public int getType() {
        return TYPE_SETTING;
    }

    public String getKey() {
        return item == 1 ? "wifi_unsafe_alert" : "wifi_new_network_check";
    }

    public boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(getKey(), true);
    }

    public void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(getKey(), enabled).apply();
    }
}
