/*
 * Lazily starts one shared background HandlerThread named "nonUi" and returns its Looper;
 * synchronization ensures concurrent first callers get the same thread, which is never quit.
 */
package clean;

import android.os.HandlerThread;
import android.os.Looper;

public final class WorkerLooper {

    static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("nonUi");
            thread.start();
        }
        return thread.getLooper();
    }
}
