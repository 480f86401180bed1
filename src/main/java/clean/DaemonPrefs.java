package clean;

import android.content.SharedPreferences;

/**
 * Keys of the daemon's preferences file (sp_daemon).
 */
public class DaemonPrefs {

    public static void putCrashCount(SharedPreferences.Editor editor, int count) {
        editor.putInt("pref_daemon_crash_count", count);
    }
}
