package org.obleren.prm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.FileInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Permission states and the call of a target's tagged method.
 */
public class PermissionUtils {

    /**
     * 0: granted; 1: denied and the system will not ask again (known from an activity only);
     * -1: denied.
     */
    public static int checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        if (context instanceof Activity && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return 1;
        }
        return -1;
    }

    /**
     * 1 when the user may be asked again with a rationale, else 0.
     */
    public static int getPermissionState(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? 1 : 0;
    }

    /**
     * Calls each method of the target that carries the tag with this request code.
     */
    public static void callTarget(Object target, int requestCode, Class<? extends Annotation> tag, Object argument) {
        if (target == null) {
            return;
        }
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(tag);
            if (annotation == null) {
                continue;
            }
            try {
                if ((int) tag.getMethod("value").invoke(annotation) != requestCode) {
                    continue;
                }
                method.setAccessible(true);
                method.invoke(target, argument);
            } catch (Exception e) {
                Log.w("PermissionUtils", "Calling " + method.getName() + " failed", e);
            }
        }
    }

    /**
     * The name of the running process.
     */
    public static String getRunningPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return null;
        }
    }
}
