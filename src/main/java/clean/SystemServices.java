package clean;

import android.content.Context;

/**
 * System service lookups that answer null instead of throwing.
 */
public class SystemServices {

    public static Object get(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getSystemService(Context context, String name) {
        return get(context, name);
    }
}
