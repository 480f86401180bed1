// Stand-in for the Kwai ad SDK's bundled FileDownloader entry: set-up keeps the settings.
package com.kwai.filedownloader;

import android.content.Context;

import com.kwai.filedownloader.download.b;
import com.kwai.filedownloader.services.c;

public class q {

    public static void a(Context context, c.a maker) {
        b.a().b(maker);
    }
}
