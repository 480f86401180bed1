/*
 * Stores the current wall-clock time in milliseconds under "enhance_last_start_time" in the
 * module's preferences, overwriting the previous value.
 */
package com.cyroza.engine.timing;

import com.cyroza.engine.config.SdkModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 记录 enhance 最近一次的启动时间
 */
public final class EnhanceStartRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized boolean recordStartTime(SdkModule moduleContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moduleContext}, null, changeQuickRedirect, true, 1231, new Class[]{SdkModule.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns whatever putLong reports, or false for a null module without touching any
        // preferences.
        if (moduleContext != null) {
            long millis = System.currentTimeMillis();
            return moduleContext.getPreferences().putLong("enhance_last_start_time", millis);
        }
        return false;
    }
}
