/*
 * Gzip-compresses a byte array in memory, as ExceptionReport does with its stack trace text.
 */
package com.cyroza.engine.update.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipCompressor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] compress(byte[] input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 1241,
                new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // Null and zero-length input come back as the same reference, uncompressed.
        if (null == input || 0 == input.length) {
            return input;
        }

        byte[] compressed = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            GZIPOutputStream gOutputStream = new GZIPOutputStream(outputStream);
            gOutputStream.write(input);
            // close() writes the gzip trailer, and reading the buffer before it would give an
            // incomplete stream. On IOException the bytes written so far are still returned.
            gOutputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        compressed = outputStream.toByteArray();

        return compressed;
    }
}
