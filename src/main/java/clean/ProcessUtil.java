package clean;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;

/**
 * Name of the current process.
 */
public class ProcessUtil {
    private static String processName;

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                byte[] buffer = new byte[256];
                int len = 0;
                int b;
                while ((b = in.read()) > 0 && len < buffer.length) {
                    buffer[len++] = (byte) b;
                }
                name = new String(buffer, 0, len);
            } catch (Exception e) {
                name = "";
            }
        }
        processName = name;
        return name;
    }
}
