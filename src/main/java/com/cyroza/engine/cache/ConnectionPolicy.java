/*
 * Lists the connection policies a CacheConfig can allow, each tied to a short lowercase code, and
 * maps a code string back to its constant.
 */
package com.cyroza.engine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum ConnectionPolicy {
    OFF("off"),
    MOBILE_2G("2g"),
    MOBILE_3G("3g"),
    MOBILE_4G("4g"),
    WIFI("wifi"),
    ALWAYS("always");

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String code;

    ConnectionPolicy(String code) {
        this.code = code;
    }

    /**
     * Converts a string code to corresponding connection policy
     */
    public static ConnectionPolicy fromCode(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 1474,
                new Class[]{String.class}, ConnectionPolicy.class);
        if (result.isSupported) {
            return (ConnectionPolicy) result.result;
        }
        ConnectionPolicy[] values = ConnectionPolicy.values();
        for (ConnectionPolicy entry : values) {
            // Matching is exact and case-sensitive over declaration order: "wifi" yields WIFI, but
            // "WIFI" or " wifi" yields null. A null code also yields null, since the stored code
            // is the receiver of equals.
            if (entry.code.equals(code)) {
                return entry;
            }
        }
        return null;
    }
}
