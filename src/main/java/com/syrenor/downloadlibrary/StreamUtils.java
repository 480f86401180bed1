package com.syrenor.downloadlibrary;

import java.io.Closeable;

public class StreamUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
