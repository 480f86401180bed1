package clean;

import android.os.Bundle;

/**
 * The parameters of one scheduled daemon task; "model_name" names its module class.
 */
public class TaskParams {
    private final Bundle values = new Bundle();

    public TaskParams putString(String key, String value) {
        values.putString(key, value);
        return this;
    }

    public String getString(String key) {
        return values.getString(key);
    }
}
