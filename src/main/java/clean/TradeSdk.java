package clean;

import android.content.Context;

/**
 * The trade (ad placement) module of the main process: keeps the context its placements use.
 */
public class TradeSdk {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
