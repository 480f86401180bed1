/*
 * Describes one temperature source, a file path plus reading parameters, and saves lists of them
 * to "cpu_shared_prefs" through PrefsHelper under keys ending in a dense index.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class TempSensorConfig {
    public String path;
    /**
     * -1 marks unset; saveTempConfigs skips any entry whose wi or unit is negative.
     */
    public int wi = -1;
    public int unit = 1;
    public int index = 0;
    public String sensor = "";

    public float value = -1;
    public String date = "0";

    // 保存找到的温度信息到SharedPreferences
    public static boolean saveTempConfigs(Context context, List<TempSensorConfig> configs) {
        if (configs == null) {
            return false;
        }

        // The count is zeroed before the per-item keys are rewritten and set only at the end. Keys
        // above the new count left from an earlier, longer save are not removed, but they fall
        // outside the stored count.
        PrefsHelper.putInt(context, "temp_config_count", 0);


        // 保存每个配置项
        int count = 0;
        for (TempSensorConfig config : configs) {
            if (!TextUtils.isEmpty(config.path) && config.wi >= 0 && config.unit >= 0) {
                // Valid entries are renumbered consecutively: given three configs where the second
                // has an empty path, the first and third are saved at indexes 0 and 1, and the
                // third's index field becomes 1. The value field is not persisted.
                config.index = count; // 设置索引
                // 保存路径 (字符串)
                PrefsHelper.putString(context, "c_temp_path_" + config.index, config.path);

                // 保存wi (整数)
                PrefsHelper.putInt(context, "c_temp_wi_" + config.index, config.wi);

                // 保存unit (整数)
                PrefsHelper.putInt(context, "c_temp_unit_" + config.index, config.unit);

                // 保存sensor (字符串)
                PrefsHelper.putString(context, "c_temp_sensor_" + config.index, config.sensor);

                // 保存date (字符串)
                PrefsHelper.putString(context, "c_temp_date_" + config.index, config.date);

                count++;
            }
        }

        PrefsHelper.putInt(context, "temp_config_count", count);
        // Returns true even when no entry was valid and the count is 0; only a null list gives
        // false.
        return true;
    }
}
