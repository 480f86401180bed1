/*
 * Sorts a detection name into one of three classes by case-insensitive prefix: malicious,
 * whitelisted or empty, and anything else.
 */
package com.cyroza.engine.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public final class VirusNameParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Returns 1 for the listed malicious prefixes, 0 for empty or whitelisted names, 2 otherwise.
    public static int classify(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, (Object) null, changeQuickRedirect, true, 1069, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // Lowercasing both the name and each prefix with Locale.US keeps the matching independent
        // of the device locale.
        String lowerCase = str.toLowerCase(Locale.US);
        if (lowerCase.startsWith("Trojan".toLowerCase(Locale.US)) || lowerCase.startsWith("Virus".toLowerCase(Locale.US)) || lowerCase.startsWith("Worm".toLowerCase(Locale.US)) || lowerCase.startsWith("AvTest".toLowerCase(Locale.US)) || lowerCase.startsWith("G-Ware".toLowerCase(Locale.US))) {
            return 1;
        }
        // Checked only after the malicious prefixes; for example "worm.a" gives 1, "whitelist"
        // gives 0 and "Adware.x" gives 2.
        return (lowerCase.startsWith("RiskWare/Android.MTracker.a".toLowerCase(Locale.US)) || lowerCase.startsWith("White".toLowerCase(Locale.US))) ? 0 : 2;
    }
}
