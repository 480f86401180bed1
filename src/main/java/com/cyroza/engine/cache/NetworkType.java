/*
 * Names the network kinds a NetworkRule can list, each with a lowercase code. Unlike
 * ConnectionPolicy it has no OFF constant.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum NetworkType {
    MOBILE_2G("2g"),
    MOBILE_3G("3g"),
    MOBILE_4G("4g"),
    WIFI("wifi"),
    ALWAYS("always");

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String code;

    NetworkType(String code){
        this.code = code;
    }

    /**
     * Converts a string code to corresponding network type
     */
    public static NetworkType fromCode(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 1451,
                new Class[]{String.class}, NetworkType.class);
        if (result.isSupported) {
            return (NetworkType) result.result;
        }
        // Scans the constants in declaration order with a case-sensitive equals on the stored
        // code. "4g" gives MOBILE_4G, while "off", "4G" or null give null.
        NetworkType[] values = NetworkType.values();
        for (NetworkType entry : values) {
            if (entry.code.equals(code)) {
                return entry;
            }
        }
        return null;
    }
}
