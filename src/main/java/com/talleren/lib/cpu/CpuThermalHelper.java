/*
 * Wraps a CpuTemperatureMonitor in a lazily created singleton and exposes its readings, a
 * cool-down record and a mapping from temperature to level. Each method first passes its arguments
 * to PatchProxy.proxy, and when the result reports isSupported it returns that result instead of
 * running its own body. The cool-down record is written both to the monitor's fields and to
 * PrefsHelper. Refresh requests are rate-limited through a timestamp that the monitor class holds.
 */
package com.talleren.lib.cpu;

import android.content.Context;
import android.os.SystemClock;

import clean.CpuTemperatureMonitor;
import clean.PrefsHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * cpu 温度相关管理器
 */
public class CpuThermalHelper {
    /**
     * Created by the first getInstance call, so the monitor keeps the Context from that first
     * caller.
     */
    private static CpuThermalHelper instance;

    private final CpuTemperatureMonitor monitor;

    public static ChangeQuickRedirect changeQuickRedirect;

    public CpuThermalHelper(Context context) {
        monitor = new CpuTemperatureMonitor(context);
    }

    public static CpuThermalHelper getInstance(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5606, new Class[]{Context.class}, CpuThermalHelper.class);
        if (proxy.isSupported) {
            return (CpuThermalHelper) proxy.result;
        }
        // Checked again inside the lock so that two threads that both saw null create only one
        // helper.
        if (instance == null) {
            synchronized (CpuThermalHelper.class) {
                if (instance == null) {
                    instance = new CpuThermalHelper(context);
                }
            }
        }
        return instance;
    }

    public float getTemperature() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5608, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        return monitor.getTemperature();
    }

    /**
     * 记录降温时间和温度，温度小于等于0时使用当前温度
     *
     * @return 记录的温度，无效时返回-1.0
     */
    public float recordCooldown(float temperature) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(temperature)}, this, changeQuickRedirect, false, 5612, new Class[]{Float.TYPE}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        CpuTemperatureMonitor monitor = this.monitor;
        // A non-positive argument means "use the live reading": recordCooldown(0) with a reading
        // of 45.5 stores 45.5, while recordCooldown(42) stores 42 without reading.
        float coolTemperature = temperature <= 0.0f ? monitor.getTemperature() : temperature;
        // Both time stamps are written before validation, so even an invalid temperature updates
        // the cool-down time.
        monitor.coolTimeElapsed = SystemClock.elapsedRealtime();
        PrefsHelper.putLong(monitor.context, "cpu_cool_time", System.currentTimeMillis());
        monitor.coolTemperature = coolTemperature;
        // If the live reading was non-positive too, nothing is saved under cpu_cool_temp and -1.0
        // is returned.
        if (monitor.coolTemperature <= 0.0f) {
            return -1.0f;
        }
        PrefsHelper.putString(monitor.context, "cpu_cool_temp", String.valueOf(monitor.coolTemperature));
        return monitor.coolTemperature;
    }

    public void requestTemperatureRefresh() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5610, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        CpuTemperatureMonitor monitor = this.monitor;
        // 距上次刷新超过5秒才重新刷新
        if (SystemClock.elapsedRealtime() - CpuTemperatureMonitor.lastRefreshTime > 5000L) {
            // lastRefreshTime is static, so one limit covers every monitor. Example: 3000 ms after
            // the last refresh nothing is sent, and at 6000 ms message 103 goes to the monitor's
            // handler.
            monitor.handler.sendEmptyMessage(103);
        }
    }

    public float getRawTemperature() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5613, new Class[0], Float.TYPE);
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : monitor.getRawTemperature();
    }

    public boolean isThrottled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5614, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : monitor.isThrottled();
    }

    /**
     * 根据温度阈值返回温度等级，温度无效时返回0
     */
    public static int getThermalLevel(Context context, float temperature) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(temperature)}, null, changeQuickRedirect, true, 5607, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Both pivots are stored as ints in preferences and default to 48 and 56 when unset.
        float tempHighPivot = PrefsHelper.getInt(context, "sp_key_cpu_temp_high_pivot", 48);
        float tempOverheatPivot = PrefsHelper.getInt(context, "sp_key_cpu_temp_overheat_pivot", 56);
        // With the defaults, 0 or below gives 0, 40 gives 4, 50 gives 2, and 56 or above gives 1.
        // A value exactly at a pivot falls into the band above it, so 48 gives 2.
        if (temperature <= 0.0f) {
            return 0;
        }
        if (temperature < tempHighPivot) {
            return 4;
        }
        if (temperature < tempOverheatPivot) {
            return 2;
        }
        return 1;
    }
}
