/*
 * Joins two strings with a StringBuffer.
 */
package com.cyroza.engine.update.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

//processing string concatenation
public final class StringConcatenator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null argument is appended as the text "null", so concat(null, "x") returns "nullx".
     */
    public static String concat(String a, String b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 1240,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new StringBuffer().append(a).append(b).toString();
    }
}
