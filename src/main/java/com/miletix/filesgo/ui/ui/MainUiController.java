package com.miletix.filesgo.ui.ui;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Keeps the memory usage that the boost cards show.
 */
public class MainUiController {

    private static MainUiController instance;
    private static float lastPercent;

    private final Context context;

    private MainUiController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MainUiController getInstance(Context context) {
        if (instance == null) {
            instance = new MainUiController(context);
        }
        return instance;
    }

    public void init() {
        lastPercent = getMemoryUsagePercent(context, 1);
    }

    /**
     * The used share of RAM, 0 to 1: read now when fresh is 1, else the value of the last read.
     */
    public static float getMemoryUsagePercent(Context context, int fresh) {
        if (fresh != 1) {
            return lastPercent;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return lastPercent;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return lastPercent;
        }
        lastPercent = (float) (info.totalMem - info.availMem) / info.totalMem;
        return lastPercent;
    }
}
