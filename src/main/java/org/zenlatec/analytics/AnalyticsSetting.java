/*
 * Each constant is a tunable integer kept inside a fixed minimum and maximum, with a current value
 * that starts at its default; the boolean constructor turns a constant into a switch stored as 0
 * or 1. getTotalMillis scales the value by a per-unit millisecond factor, so intervals are stored
 * in seconds, minutes or days. Constants that have a preference key save every accepted change in
 * setCurrentValue, and restoreValues reloads those saved values when it is called. Code outside
 * the enum can look a setting up by its ordinal through getTimeMillis and isEnabled, which read an
 * unknown ordinal as zero or off.
 */
package org.zenlatec.analytics;

import android.content.SharedPreferences;
import android.text.TextUtils;

import clean.AppContextHolder;
import clean.PreferenceHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 类说明：埋点开发库配置信息
 */
public enum AnalyticsSetting {

    /**
     * 正常使用时的上传配置信息
     * <ul>
     *     <li>一次上传的最大记录数（默认30条）</li>
     *     <li>上传成功后的间隔（默认900秒，即15分钟）</li>
     *     <li>上传失败后的间隔（默认120秒，即2分钟）</li>
     * </ul>
     */
    MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE(30, 5, 100),
    /**
     * Stored in seconds: the default 900 times 1000 ms per unit gives 900000 ms from
     * getTotalMillis, and setCurrentValue accepts only 15 to 3600.
     */
    MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_SUCCESS_AT_NORMAL_USE(900, 15, 3600, TimeUnit.SECONDS.toMillis(1)),
    /**
     * Same seconds unit: the default 120 gives 120000 ms, and values from 5 to 600 are accepted.
     */
    MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE(120, 5, 600, TimeUnit.SECONDS.toMillis(1)),

    /**
     * 设置删除过期事件的超时时间（默认8天）
     */
    MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT(8, 3, 8, TimeUnit.DAYS.toMillis(1)),

    /**
     * 新安装时的上传间隔（默认30分钟）
     */
    MAX_INTERVAL_MILLISECOND_FOR_JUST_INSTALL(30, 15, 60, TimeUnit.MINUTES.toMillis(1)),

    /**
     * 设置一次能上传的最大事件个数
     */
    MAX_EVENT_COUNT_FOR_UPLOAD(70, 30, 200, "m_e_c_f_u"),

    /**
     * 临近次日上传策略的百分比
     */
    APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT(100, 10, 100, "a_n_d_u_s_p"),

    /**
     * 是否启用调试日志
     */
    ENABLE_DEBUG_LOGGER(0, 0, 1),

    /**
     * 新安装时是否使用新安装策略
     */
    ENABLE_NEW_INSTALL_STRATEGY(true),

    /**
     * 是否启用alex
     */
    ENABLE_ALEX(true),

    /**
     * 是否启用Activity追踪白名单
     */
    ENABLE_ACTIVITY_TRACKER_WHITE_LIST(true),

    /**
     * 是否启用进程创建打点
     */
    ENABLE_PROCESS_START_INNER_DOT(true),

    /**
     * 是否启用屏幕点亮或者熄灭打点
     */
    ENABLE_SCREEN_ON_OR_OFF_INNER_DOT(true),

    /**
     * 是否启用屏幕点亮或者熄灭计数打点
     */
    ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT(true),

    /**
     * 是否追踪记录App存活时长
     */
    ENABLE_TRACK_APP_LIVE_TIME(true),

    /**
     * 是否追踪记录亮屏时长
     */
    ENABLE_TRACK_SCREEN_ON_DURATION(true),

    /**
     * 是否上传扩展的基础参数
     */
    ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS(true),

    /**
     * 是否上传内部事件
     */
    ENABLE_UPLOAD_INNER_EVENT(true),

    /**
     * 是否上传心跳事件支持时间快照
     */
    ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS(false),

    /**
     * 是否上传单独时长事件
     */
    ENABLE_UPLOAD_SEPARATE_DURATION_EVENT(false),

    /**
     * 是否采集上传ROM信息
     */
    ENABLE_UPLOAD_ROM_INFO(false),

    /**
     * 是否采集上传GPU信息
     */
    ENABLE_UPLOAD_GPU_INFO(false);

    /**
     * Shared by all constants; the static methods and the two setters consult it, while
     * getTotalMillis and isOn never do.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前值
     */
    private volatile int currentValue;

    /**
     * 默认值
     */
    private final int defaultValue;

    /**
     * 每个单位对应的毫秒数
     */
    private long unitMillis;

    /**
     * 用于持久化配置值的key，为空则不持久化
     */
    private String prefKey;

    /**
     * 允许配置的最小值（默认值 >= minValue）
     */
    private long minValue;

    /**
     * 允许配置的最大值（默认值 <= maxValue）
     */
    private long maxValue;

    /**
     * 标记是否为开关配置项，只有开关配置项允许通过setSwitch设置
     */
    private boolean settable;

    /**
     * 构造规则
     *
     * @param defaultValue 默认值（>= minValue）
     * @param minValue 最小值（默认值 >= minValue）
     * @param maxValue 最大值（默认值 <= maxValue）
     */
    AnalyticsSetting(int defaultValue, long minValue, long maxValue) {
        // Uses one unit per step and no preference key, so values are plain counts that are never
        // saved. ENABLE_DEBUG_LOGGER uses this form, so although it spans 0 to 1 it is not
        // settable, and only setCurrentValue can change it.
        this(defaultValue, minValue, maxValue, 1, null);
    }

    /**
     * Used only by MAX_EVENT_COUNT_FOR_UPLOAD and APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT, which
     * makes them the only constants that restoreValues reloads and setCurrentValue saves.
     */
    AnalyticsSetting(int defaultValue, long minValue, long maxValue, String prefKey) {
        this(defaultValue, minValue, maxValue, 1, prefKey);
    }

    AnalyticsSetting(int defaultValue, long minValue, long maxValue, long unitMillis) {
        this(defaultValue, minValue, maxValue, unitMillis, null);
    }

    AnalyticsSetting(int defaultValue, long minValue, long maxValue, long unitMillis, String prefKey) {
        this.unitMillis = unitMillis;
        this.prefKey = prefKey;
        // The check runs while the enum class initializes, so a default outside its range makes
        // the first use of AnalyticsSetting fail with an ExceptionInInitializerError.
        if (defaultValue < minValue || defaultValue > maxValue) {
            throw new IllegalArgumentException("default value must >= minValue, and <= maxValue, current default value is "
                    + defaultValue + ", minValue is " + minValue + ", maxValue is " + maxValue);
        }
        // The current value starts equal to the default, so a later setCurrentValue with the
        // default value is skipped and nothing is written.
        this.currentValue = defaultValue;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * 构造开关
     *
     * @param enable ture, on; false, off
     */
    AnalyticsSetting(boolean enable) {
        // Maps true to 1 and false to 0 within the range 0 to 1, and it is the only constructor
        // that marks a constant settable.
        this(enable ? 1 : 0, 0, 1);
        this.settable = true;
    }

    /**
     * 从preference中恢复配置项数值
     */
    public static void restoreValues() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only constants with a non-empty preference key are gathered; if there are none, the
        // preferences file is never opened.
        Map<String, AnalyticsSetting> prefMap = new HashMap<>();
        for (AnalyticsSetting option : AnalyticsSetting.values()) {
            String prefKey = option.prefKey;
            if (!TextUtils.isEmpty(prefKey)) {
                prefMap.put(prefKey, option);
            }
        }
        if (prefMap.size() > 0) {
            SharedPreferences preferences = PreferenceHelper.getPreferences(AppContextHolder.getContext(), "alex_th");
            for (Map.Entry<String, AnalyticsSetting> entry : prefMap.entrySet()) {
                String prefKey = entry.getKey();
                AnalyticsSetting option = entry.getValue();
                // 如果没有设置过，那么就使用默认值
                int value = preferences.getInt(prefKey, option.defaultValue);
                // setCurrentValue filters the stored value: a saved 250 for
                // MAX_EVENT_COUNT_FOR_UPLOAD (range 30 to 200) is ignored and 70 stays, while an
                // in-range value that differs from the current one is accepted and written back to
                // the same key.
                option.setCurrentValue(value);
            }
        }
    }

    /**
     * 根据配置项ordinal值获取配置项
     *
     * @param ordinal 配置项ordinal值
     * @return {@link AnalyticsSetting}
     */
    private static AnalyticsSetting byIndex(int ordinal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(ordinal)}, null, changeQuickRedirect, true, 6100, new Class[]{Integer.TYPE}, AnalyticsSetting.class);
        if (result.isSupported) {
            return (AnalyticsSetting) result.result;
        }
        AnalyticsSetting[] values = AnalyticsSetting.values();
        // An out-of-range ordinal returns null, which getTimeMillis turns into 0 and isEnabled
        // turns into false, so neither of them throws.
        if (ordinal < 0 || ordinal >= values.length) {
            return null;
        }
        return values[ordinal];
    }

    /**
     * 获取时间数值，按配置项{@link AnalyticsSetting#getTotalMillis()}计算
     *
     * @param ordinal 配置项ordinal值
     */
    public static long getTimeMillis(int ordinal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(ordinal)}, null, changeQuickRedirect, true, 6101, new Class[]{Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        AnalyticsSetting option = byIndex(ordinal);
        if (option != null) {
            // For example, MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT at its default of 8 gives 8
            // times 86400000, which is 691200000 ms.
            return option.getTotalMillis();
        }
        return 0;
    }

    /**
     * 获取开关值
     *
     * @param ordinal 配置项ordinal值
     * @return false: 关闭; true: 打开
     */
    public static boolean isEnabled(int ordinal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(ordinal)}, null, changeQuickRedirect, true, 6102, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AnalyticsSetting timeOption = byIndex(ordinal);
        // Any setting can be queried here, not only switches; the result is true only when the
        // current value is exactly 1.
        return timeOption != null && timeOption.isOn();
    }

    /**
     * 设置数值配置项
     *
     * @param currentValue 设置当前数值
     */
    void setCurrentValue(int currentValue) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentValue)}, this, changeQuickRedirect, false, 6103, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A value outside the range is dropped without any error; for example, 20 for
        // MAX_EVENT_COUNT_FOR_UPLOAD leaves it at its current value.
        if (currentValue < minValue || currentValue > maxValue) {
            return;
        }
        // An unchanged value returns early, so the preference file is not written again.
        if (currentValue == this.currentValue) {
            return;
        }
        // The field is volatile, so reads on other threads see the new value.
        this.currentValue = currentValue;
        if (!TextUtils.isEmpty(prefKey)) {
            SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(AppContextHolder.getContext(), "alex_th");
            // apply saves asynchronously, so the in-memory value takes effect at once and the file
            // is updated afterwards.
            sharedPreferences.edit().putInt(prefKey, currentValue).apply();
        }
    }

    /**
     * 获取时间总毫秒数
     */
    public long getTotalMillis() {
        // The int value is widened to long before the multiply, so units as large as a day cannot
        // overflow int.
        return this.currentValue * unitMillis;
    }

    /**
     * 获取开关配置项值是否打开
     */
    public boolean isOn() {
        return this.currentValue == 1;
    }

    /**
     * 设置开关数值配置项值（false: 关闭; true: 打开）
     */
    public void setSwitch(boolean open) {
        if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6104, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Numeric constants, ENABLE_DEBUG_LOGGER included, are not settable, so this call does
        // nothing for them.
        if (!settable) {
            return;
        }
        setCurrentValue(open ? 1 : 0);
    }

}
