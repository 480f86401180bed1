/*
 * Turns configuration strings into int, long and boolean values. When the text is null, empty or
 * unparseable, the number methods fall back to a caller-supplied default, and the boolean method
 * returns true for null or empty text. Each static method first asks PatchProxy and returns the
 * redirect's result when it reports the call as supported.
 */
package com.cyroza.engine.cache;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ValueParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseInt(String data, int defValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Integer(defValue)}, null,
                changeQuickRedirect, true, 1475, new Class[]{String.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result;
        // TextUtils.isEmpty covers both null and zero length, so neither reaches the parsers.
        if (TextUtils.isEmpty(data)) {
            return defValue;
        }

        try {
            result = Integer.parseInt(data);
        } catch (NumberFormatException ex) {
            // Plain decimal is tried first, then Integer.decode for prefixed forms. "0x10" fails
            // parseInt and decodes to 16, whereas "010" parses as decimal 10 before octal decoding
            // is reached. "abc" fails both and ends at defValue.
            try {
                result = Integer.decode(data);
            } catch (NumberFormatException err) {
                result = defValue;
                err.getMessage();
            }
        }
        return result;
    }

    public static long parseLong(String data, long defValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Long(defValue)}, null,
                changeQuickRedirect, true, 1477, new Class[]{String.class, long.class}, long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        long result;
        if (TextUtils.isEmpty(data)) {
            return defValue;
        }
        // There is no decode fallback here, unlike parseInt, so "0x10" returns defValue.
        try {
            result = Long.parseLong(data);
        } catch (NumberFormatException e) {
            result = defValue;
            e.getMessage();
        }
        return result;
    }

    // An empty value counts as true
    public static boolean parseBoolean(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1476,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Non-empty text is true only for "true" in any letter case; "yes", "1" and " true" all
        // give false.
        if(TextUtils.isEmpty(data)){
            return true;
        }
        return Boolean.parseBoolean(data);
    }
}
