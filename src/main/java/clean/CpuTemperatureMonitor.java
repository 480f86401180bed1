package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the CPU temperature from the sensor files that TempSensorConfig stored (path, unit
 * divisor), else from the thermal zones; keeps the last reading and the last cool-down.
 */
public class CpuTemperatureMonitor {
    public static long lastRefreshTime;

    public final Context context;
    public final Handler handler;
    public long coolTimeElapsed;
    public float coolTemperature;
    private volatile float lastTemperature = -1f;

    public CpuTemperatureMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 103) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    }).start();
                }
            }
        };
        String saved = PrefsHelper.getString(this.context, "cpu_cool_temp", null);
        if (!TextUtils.isEmpty(saved)) {
            try {
                coolTemperature = Float.parseFloat(saved);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private float refresh() {
        lastTemperature = readSensors();
        lastRefreshTime = SystemClock.elapsedRealtime();
        return lastTemperature;
    }

    public float getRawTemperature() {
        return refresh();
    }

    /**
     * Within a minute of a cool-down the cooled temperature stands when it is lower.
     */
    public float getTemperature() {
        float temperature = refresh();
        if (coolTimeElapsed > 0 && SystemClock.elapsedRealtime() - coolTimeElapsed < 60 * 1000
                && coolTemperature > 0 && coolTemperature < temperature) {
            return coolTemperature;
        }
        return temperature;
    }

    public boolean isThrottled() {
        float temperature = lastTemperature > 0 ? lastTemperature : refresh();
        return temperature >= PrefsHelper.getInt(context, "sp_key_cpu_temp_overheat_pivot", 56);
    }

    private float readSensors() {
        int count = PrefsHelper.getInt(context, "temp_config_count", 0);
        for (int i = 0; i < count; i++) {
            String path = PrefsHelper.getString(context, "c_temp_path_" + i, null);
            int unit = PrefsHelper.getInt(context, "c_temp_unit_" + i, 1);
            float value = readFile(path, unit);
            if (value > 0) {
                return value;
            }
        }
        for (int zone = 0; zone < 10; zone++) {
            float value = readFile("/sys/class/thermal/thermal_zone" + zone + "/temp", 1000);
            if (value > 0) {
                return value;
            }
        }
        return -1f;
    }

    private static float readFile(String path, int unit) {
        if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
            return -1f;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (line == null) {
                return -1f;
            }
            float value = Float.parseFloat(line.trim()) / Math.max(unit, 1);
            return value > 0 && value < 150 ? value : -1f;
        } catch (Exception e) {
            return -1f;
        }
    }
}
