package com.talleren.lib.preview;

import android.content.Context;

/**
 * The file-preview module: keeps the application context its previews open with.
 */
public class PreviewSdk {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
