/*
 * Formats a value as an upper-case MD5 by passing it to Md5Utils.fileMd5Upper and then
 * upper-casing the result.
 */
package com.cyroza.engine.scan.util;

import android.text.TextUtils;

import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public final class UpperHashFormatter implements HashFormatter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final String format(String str) {
        // A loaded Robust patch can supply the result instead.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1391, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String fileMd5Upper = Md5Utils.fileMd5Upper(str);
        // Null or empty results pass through as they are. Locale.US makes the upper-casing the
        // same on every device locale.
        return !TextUtils.isEmpty(fileMd5Upper) ? fileMd5Upper.toUpperCase(Locale.US) : fileMd5Upper;
    }
}
