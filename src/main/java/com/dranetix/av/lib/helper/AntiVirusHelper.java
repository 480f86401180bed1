package com.dranetix.av.lib.helper;

import android.content.Context;

import clean.AvSettings;
import clean.AvSharedPrefs;

/**
 * The real-time protection switch: new and updated apps are scanned while it is on. Until the user
 * sets it, it follows the auto-scan setting the app gives at start.
 */
public class AntiVirusHelper {

    public static boolean isRealTimeProtectionEnabled(Context context) {
        int state = AvSharedPrefs.getInt(context, "key_av_rtp_enabled", -1);
        if (state == -1) {
            return AvSharedPrefs.getBoolean(context, "key_av_auto_scan", AvSettings.autoScan);
        }
        return state == 1;
    }

    public static void setRealTimeProtectionEnabled(Context context, boolean enabled) {
        AvSharedPrefs.putInt(context, "key_av_rtp_enabled", enabled ? 1 : 0);
    }
}
