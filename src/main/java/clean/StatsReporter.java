/*
 * Sends named analytics events, each with an optional result code and text, through
 * AppContextHolder.logEvent when ReportPolicy allows. report and reportExtended build the event,
 * while the log methods add nothing of their own before handing their values to ScreenAnalytics.
 */
package clean;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static void report(String name, String code) {
        if (PatchProxy.proxy(new Object[]{name, code}, null, changeQuickRedirect, true, 8799, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        reportExtended(name, code, null);
    }

    /**
     * Uses the fixed action name "applock", with the number as its result code.
     */
    static void report(int code) {
        report("applock", String.valueOf(code));
    }

    static void reportExtended(String name, String code, String text) {
        if (PatchProxy.proxy(new Object[]{name, code, text}, null, changeQuickRedirect, true, 8800, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The policy check comes first, so a disallowed event builds no Bundle and logs nothing.
        if (!ReportPolicy.shouldReport(AppContextHolder.getContext(), 1)) {
            return;
        }
        Bundle vars = new Bundle();
        vars.putString("action_s", name);
        // An empty or null code or text is left out of the bundle rather than sent empty; action_s
        // is always set.
        if (!TextUtils.isEmpty(code)) {
            vars.putString("result_code_s", code);
        }
        if (!TextUtils.isEmpty(text)) {
            vars.putString("text_s", text);
        }
        // Logging exceptions are dropped so they don't reach the caller.
        try {
            AppContextHolder.logEvent("PH", 67247477, vars);
        } catch (Exception e) {
        }
    }

    // The screens' event calls go to the event facade, ScreenAnalytics.
    public static void logAction(Object... values) {
        ScreenAnalytics.logAction(values);
    }

    public static void logAdEvent(Object... values) {
        ScreenAnalytics.logAdEvent(values);
    }

    /**
     * Shares logAdEvent, so a shown ad and an ad event look the same downstream.
     */
    public static void logAdShown(Object... values) {
        ScreenAnalytics.logAdEvent(values);
    }

    public static void logClick(Object... values) {
        ScreenAnalytics.logClick(values);
    }

    /**
     * logClickWithCounts, logClickWithSize and logClickWithState all end in the same
     * logClickWithValue call; the name chosen doesn't change what is sent.
     */
    public static void logClickWithCounts(Object... values) {
        ScreenAnalytics.logClickWithValue(values);
    }

    public static void logClickWithSize(Object... values) {
        ScreenAnalytics.logClickWithValue(values);
    }

    public static void logClickWithState(Object... values) {
        ScreenAnalytics.logClickWithValue(values);
    }

    public static void logClickWithValue(Object... values) {
        ScreenAnalytics.logClickWithValue(values);
    }

    public static void logEvent(Object... values) {
        ScreenAnalytics.logEvent(values);
    }

    public static void logPageView(Object... values) {
        ScreenAnalytics.logPageView(values);
    }

    public static void logShow(Object... values) {
        ScreenAnalytics.logShow(values);
    }

    public static void logShowWithState(Object... values) {
        ScreenAnalytics.logShowWithState(values);
    }
}
