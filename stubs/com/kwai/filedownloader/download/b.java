// Stand-in for the Kwai ad SDK's bundled FileDownloader component holder: keeps the current settings.
package com.kwai.filedownloader.download;

import com.kwai.filedownloader.services.c;

public class b {
    private static final b instance = new b();
    private c.a maker;

    public static b a() {
        return instance;
    }

    public synchronized void b(c.a maker) {
        this.maker = maker;
    }
}
