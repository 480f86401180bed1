package com.scanengine.clean.files.rubbish.service;

import android.content.Context;

import clean.DefaultSharedPrefs;

import com.selritec.deeprubbish.DeepRubbishHelper;

/**
 * The clean SDK's daily sweep: it measures the residual files that removed apps left behind.
 */
public class RubbishCleaner {
    private static final String KEY_LAST_RUN = "sp_key_rubbish_cleaner_last_run";
    private static final long INTERVAL = 24 * 60 * 60 * 1000L;

    private final Context context;

    public RubbishCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean shouldRun(Context context) {
        long last = DefaultSharedPrefs.getLong(context, KEY_LAST_RUN, 0L);
        long gap = System.currentTimeMillis() - last;
        return gap < 0 || gap >= INTERVAL;
    }

    public void run() {
        DefaultSharedPrefs.putLong(context, KEY_LAST_RUN, System.currentTimeMillis());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultSharedPrefs.putLong(context, DeepRubbishHelper.KEY_RESIDUAL_SIZE, DeepRubbishHelper.findAllResidualSize(context));
            }
        }, "RubbishCleaner").start();
    }
}
