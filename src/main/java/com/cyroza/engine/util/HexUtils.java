/*
 * Turns a string of hex digit pairs into bytes, each pair giving one byte as high digit times 16
 * plus low digit.
 */
package com.cyroza.engine.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HexUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] decodeHex(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, (Object) null, changeQuickRedirect, true, 1140, new Class[]{String.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        if (str.length() <= 0) {
            return new byte[0];
        }
        // An odd trailing character is ignored, and a non-hex character makes parseInt throw
        // NumberFormatException.
        int length = str.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int highIndex = i * 2;
            int lowIndex = highIndex + 1;
            // For example, "1f" gives 1 * 16 + 15 = 31, and "ff" gives 255, which the byte cast
            // turns into -1.
            bytes[i] = (byte) ((Integer.parseInt(str.substring(highIndex, lowIndex), 16) * 16) + Integer.parseInt(str.substring(lowIndex, highIndex + 2), 16));
        }
        return bytes;
    }
}
