/*
 * Holds one exception record and renders it as a ';'-separated line headed "#EXCEPTION", carrying
 * the time in seconds, the sanitized tag and the stack trace. setStackTrace captures the printed
 * trace as text. toString gzips that text with GzipCompressor, Base64-encodes and sanitizes it,
 * and toReportString returns the same text.
 */
package com.cyroza.engine.update.report;

import android.text.TextUtils;
import android.util.Base64;

import com.cyroza.engine.util.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class ExceptionReport extends ReportItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long timestamp;
    private String tag;
    private String stackTrace;

    @Override
    public final String toReportString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return toString();
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * tr must be non-null; closing the PrintWriter flushes the whole trace into the StringWriter
     * before it is read.
     */
    public final void setStackTrace(Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tr}, this, changeQuickRedirect, false, 1234, new Class[]{Throwable.class},
                void.class).isSupported) {
            return;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        tr.printStackTrace(printWriter);
        printWriter.close();
        this.stackTrace = stringWriter.toString();
    }

    @Override
    public final String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1235, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String stackTrace = this.stackTrace;

        if (!TextUtils.isEmpty(stackTrace)) {
            // A null or empty trace skips compression. NO_WRAP keeps the Base64 text free of line
            // breaks, and a null compression result becomes null before sanitizing.
            byte[] bytes = GzipCompressor.compress(stackTrace.getBytes(Charset.defaultCharset()));
            stackTrace = bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        stackTrace = StringUtils.sanitize(stackTrace);

        // timestamp is held in milliseconds and divided here, so 12345678 becomes 12345.
        return new StringBuffer("#EXCEPTION").append(';')
                .append(timestamp / 1000).append(';')
                .append(StringUtils.sanitize(tag)).append(';')
                .append(stackTrace).toString();
    }
}
