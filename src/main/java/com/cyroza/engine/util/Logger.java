package com.cyroza.engine.util;

import android.util.Log;

public final class Logger {
    private static String tag = "AVLSDK";

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void d(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void debug(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void info(String first, Object... rest) {
        write(Log.INFO, first, rest);
    }

    public static void log(String first, Object... rest) {
        write(Log.INFO, first, rest);
    }

    public static void logFormat(String first, Object... rest) {
        write(Log.INFO, first, rest);
    }

    public static void warn(String first, Object... rest) {
        write(Log.WARN, first, rest);
    }

    public static void e(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    public static void error(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    public static void logError(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    public static void logException(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    // (tag, format, args...) or (message, args...); a trailing Throwable is logged with its trace.
    private static void write(int level, String first, Object[] rest) {
        StringBuilder text = new StringBuilder(first == null ? "null" : first);
        Throwable error = null;
        int count = rest == null ? 0 : rest.length;
        if (count > 0 && rest[count - 1] instanceof Throwable) {
            error = (Throwable) rest[--count];
        }
        if (count > 0) {
            Object[] args = new Object[count - 1];
            System.arraycopy(rest, 1, args, 0, count - 1);
            String message = String.valueOf(rest[0]);
            try {
                message = args.length > 0 ? String.format(message, args) : message;
            } catch (RuntimeException ignored) {
                // not a format: keep the text as it is
            }
            text.append(": ").append(message);
        }
        if (error != null) {
            text.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(level, tag, text.toString());
    }
}
