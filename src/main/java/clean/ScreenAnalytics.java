package clean;

import android.os.Bundle;

/**
 * Event facade of the screens: each call becomes one bundle (its kind and its values in order)
 * handed to AppContextHolder.logEvent.
 */
public class ScreenAnalytics {

    static Bundle toBundle(String kind, Object... values) {
        Bundle bundle = new Bundle();
        bundle.putString("event_s", kind);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                bundle.putString("value" + i + "_s", String.valueOf(values[i]));
            }
        }
        return bundle;
    }

    private static void log(String kind, Object... values) {
        AppContextHolder.logEvent("Analytics2", 67247477, toBundle(kind, values));
    }

    public static void logAction(Object... values) {
        log("logAction", values);
    }

    public static void logAdEvent(Object... values) {
        log("logAdEvent", values);
    }

    public static void logButtonClick(Object... values) {
        log("logButtonClick", values);
    }

    public static void logCardEvent(Object... values) {
        log("logCardEvent", values);
    }

    public static void logClick(Object... values) {
        log("logClick", values);
    }

    public static void logDuration(Object... values) {
        log("logDuration", values);
    }

    public static void logEventWithExtra(Object... values) {
        log("logEventWithExtra", values);
    }

    public static void logCardClick(Object... values) {
        log("logCardClick", values);
    }

    public static void logClickWithValue(Object... values) {
        log("logClickWithValue", values);
    }

    public static void logShowWithState(Object... values) {
        log("logShowWithState", values);
    }

    public static void reportWithExtras(Object... values) {
        log("reportWithExtras", values);
    }

    public static void reportWithValue(Object... values) {
        log("reportWithValue", values);
    }

    public static void logEvent(Object... values) {
        log("logEvent", values);
    }

    public static void logScan(Object... values) {
        log("logScan", values);
    }

    public static void logMenuEvent(Object... values) {
        log("logMenuEvent", values);
    }

    public static void logNotificationClick(Object... values) {
        log("logNotificationClick", values);
    }

    public static void logOpenFeature(Object... values) {
        log("logOpenFeature", values);
    }

    public static void logPageEvent(Object... values) {
        log("logPageEvent", values);
    }

    public static void logPageShow(Object... values) {
        log("logPageShow", values);
    }

    public static void logPageStay(Object... values) {
        log("logPageStay", values);
    }

    public static void logPageView(Object... values) {
        log("logPageView", values);
    }

    public static void logPopup(Object... values) {
        log("logPopup", values);
    }

    public static void logResult(Object... values) {
        log("logResult", values);
    }

    public static void logShow(Object... values) {
        log("logShow", values);
    }

    public static void logShowResult(Object... values) {
        log("logShowResult", values);
    }

    public static void logShowWithValue(Object... values) {
        log("logShowWithValue", values);
    }

    public static void logSimpleEvent(Object... values) {
        log("logSimpleEvent", values);
    }

    public static void logTransition(Object... values) {
        log("logTransition", values);
    }

    public static void report(Object... values) {
        log("report", values);
    }

    public static void reportCard(Object... values) {
        log("reportCard", values);
    }

    public static void reportEvent(Object... values) {
        log("reportEvent", values);
    }

    public static void reportShow(Object... values) {
        log("reportShow", values);
    }

    public static void reportTabView(Object... values) {
        log("reportTabView", values);
    }
}
