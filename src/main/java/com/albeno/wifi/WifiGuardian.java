package com.albeno.wifi;

import com.miletix.filesgo.wifi.WifiConfig;

/**
 * The Wi-Fi check module, set up by App with its config.
 */
public class WifiGuardian {
    private static WifiConfig config;

    public static void init(WifiConfig wifiConfig) {
        config = wifiConfig;
    }

    public static WifiConfig getConfig() {
        return config;
    }
}
