package com.dranetix.av.lib.helper;

import android.content.Context;
import android.provider.Settings;

/**
 * The "install apps from unknown sources" setting, which the antivirus counts as one risk.
 */
public class DownloadPolicy {

    public static boolean isEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAllowed(Context context) {
        return !isEnabled(context);
    }
}
