package clean;

import android.content.Context;

/**
 * Set up once the start permissions are settled; keeps the application context.
 */
public class HarshManager {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }
}
