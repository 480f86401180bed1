package clean;

import android.content.Context;

/**
 * The values of one cloud configuration .prop file, each with its default when missing.
 */
public class BasePropConfig {
    protected final Context context;
    private final String file;

    public BasePropConfig(Context context, String file) {
        this.context = context;
        this.file = file;
    }

    public String getString(String key, String defValue) {
        return PropConfig.getString(context, file, key, defValue);
    }

    public int getInt(String key, int defValue) {
        return PropConfig.getInt(context, file, key, defValue);
    }

    public long getLong(String key, long defValue) {
        return PropConfig.getLong(context, file, key, defValue);
    }
}
