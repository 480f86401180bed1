package com.dranetix.av.lib.helper;

import android.content.Context;

/**
 * Holds the application context for the antivirus code.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
