/*
 * Forwards event logs to a TradeModule that is loaded once, when the class initialises. If loading
 * yields null, every call does nothing.
 */
package clean;

import android.os.Bundle;

public class TradeLogHelper {
    private static TradeModule tradeLogger = ModuleLoader.load("trade_module");

    public static void logEvent(int eventId, Bundle params) {
        // Reading the static into a local means the null check and the call use the same
        // reference.
        TradeModule logger = tradeLogger;
        if (logger != null) {
            logger.trackEvent(eventId, params);
        }
    }

    public static void logEventFlags(String event, boolean flag1, boolean flag2) {
        TradeModule logger = tradeLogger;
        if (logger != null) {
            logger.trackFlags(event, flag1, flag2);
        }
    }
}
