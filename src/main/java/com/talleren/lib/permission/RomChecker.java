package com.talleren.lib.permission;

import android.os.Build;

/**
 * How a vendor's Settings app opens: straight into a fragment, or reusing an open screen.
 */
public class RomChecker {

    private static boolean isBrand(String... brands) {
        for (String brand : brands) {
            if (brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFragmentSettingsRom() {
        return isBrand("google", "oneplus", "motorola", "nokia");
    }

    public static boolean isClearTopSettingsRom() {
        return isBrand("huawei", "honor");
    }

    public static boolean isSingleTopSettingsRom() {
        return isBrand("vivo", "oppo", "realme");
    }

    public static boolean usesCallPhoneLabel() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isOverlayUnsupportedRom() {
        return isBrand("meizu");
    }

    public static boolean isOverlayRestrictedRom() {
        return isBrand("xiaomi", "redmi") && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M;
    }

    public static boolean supportsToastOverlay() {
        return !isBrand("xiaomi", "redmi", "meizu");
    }

    public static boolean supportsToastOverlayBeforeN() {
        return isBrand("huawei", "honor", "oppo", "vivo");
    }
}
