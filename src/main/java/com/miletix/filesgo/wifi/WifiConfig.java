package com.miletix.filesgo.wifi;

import android.content.Context;

/**
 * What the app gives the Wi-Fi check module.
 */
public class WifiConfig {
    private final Context context;

    public WifiConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
