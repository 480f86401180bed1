/*
 * Decides whether a call should be throttled by comparing the current wall-clock time with the
 * time of the last accepted call.
 */
package com.cyroza.engine.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Rate control: calls within the interval after the last accepted one are throttled.
 *
 */
public final class RateLimiter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long interval;
    private long lastTime;

    public RateLimiter(long interval) {
        this.interval = interval;
    }

    public final boolean isThrottled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        // Accepts the call and records the time when the elapsed time is zero or negative or at
        // least interval; e.g. with interval 1000 and the last call accepted at 5000, a call at
        // 5400 is throttled and one at 6000 is accepted.
        if (0 >= currentTime - this.lastTime || currentTime - this.lastTime >= this.interval) {
            this.lastTime = currentTime;
            return false;
        }
        return true;
    }
}
