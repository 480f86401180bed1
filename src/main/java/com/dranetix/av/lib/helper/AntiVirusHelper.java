package com.dranetix.av.lib.helper;

import android.content.Context;

import clean.AvManagerFacade;
import clean.AvSettings;
import clean.AvSharedPrefs;

/**
 * The real-time protection switch: new and updated apps are scanned while it is on.
 */
public class AntiVirusHelper {

    public static boolean isRealTimeProtectionEnabled(Context context) {
        return AvSharedPrefs.getBoolean(context, "key_av_auto_scan", AvSettings.autoScan);
    }

    public static void setRealTimeProtectionEnabled(Context context, boolean enabled) {
        AvManagerFacade.setAutoScan(context, enabled);
    }
}
