/*
 * Turns a hex string into text by XOR-ing its value with a fixed BigInteger key and decoding the
 * resulting bytes as UTF-8, after the usual PatchProxy check.
 */
package com.cyroza.engine.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigInteger;

/**
 * Decoder based on hex XOR mode
 *
 */
public final class HexXorDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String decode(String xorString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{xorString}, null, changeQuickRedirect, true, 1080, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (xorString.length() == 0) {
            return "";
        } else {
            BigInteger decodeXor = new BigInteger("0933910847463829232312312");
            try {
                // Any parse or decode failure returns "". toByteArray may add a leading zero sign
                // byte when the top bit of the value is set.
                byte[] xorBytes = new BigInteger(xorString, 16).xor(decodeXor).toByteArray();
                return new String(xorBytes, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
