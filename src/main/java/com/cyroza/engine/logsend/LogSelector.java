package com.cyroza.engine.logsend;

import com.cyroza.engine.config.SdkModule;

import java.io.File;
import java.util.Date;
import java.util.List;

public abstract class LogSelector {

    private boolean heartBeatDisabled;
    private long logIntervalMs;
    private long heartBeatIntervalMs;
    private SdkModule settings;

    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public abstract boolean isEnabled();

    /**
     * Checks if is due.
     *
     * @param file the file
     * @return true, if is due
     */
    final boolean isDue(File file) {
        // A file is due when it was never sent (stored time 0) or when the interval has elapsed.
        // For example, with a 60000 ms interval and a last send at 1000, it is due from 61000. A
        // disabled selector reports nothing as due.
        boolean result = false;
        if (isEnabled()) {
            long intervalMs = logIntervalMs;
            String key = "log_last_send_time";
            // heart_beat.log uses its own interval and key unless heart beats are disabled. In
            // that case it shares the log ones.
            if (!heartBeatDisabled && "heart_beat.log".equals(file.getName())) {
                intervalMs = heartBeatIntervalMs;
                key = "hb_last_send_time";
            }
            long timestamp = new Date().getTime();
            long lastSendTime = settings.getPreferences().getLong(key);
            result = lastSendTime == 0 || (timestamp - lastSendTime) >= intervalMs;
        }
        return result;
    }

    /**
     * Select files.
     *
     * @return the list
     */
    public abstract List selectFiles();

    /**
     * Record send time.
     *
     * @param isHeartBeat the is heart beat
     */
    final void recordSendTime(boolean isHeartBeat) {
        // Key choice must match isDue so the time recorded here is the one checked next.
        String key = "log_last_send_time";
        if (!heartBeatDisabled && isHeartBeat) {
            key = "hb_last_send_time";
        }
        settings.getPreferences().putLong(key, new Date().getTime());
    }

}
