package clean;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One shared background looper.
 */
public class ThreadUtils {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("av-worker");
            thread.start();
        }
        return thread.getLooper();
    }

    public static void execute(Runnable runnable) {
        new Handler(getLooper()).post(runnable);
    }
}
