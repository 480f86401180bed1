package com.selritec.scanner.base;

import android.content.Context;

import clean.ActionTracker;

/**
 * Readies the junk scan: the previous result is dropped, and the junk size counts from zero.
 */
public class ScanSetup {

    public static void prepare(Context context) {
        ActionTracker.getInstance().setScanResult(null);
    }

    public static void start(Context context) {
        ActionTracker.getInstance().setJunkSize(0);
    }
}
