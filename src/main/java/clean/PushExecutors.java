/*
 * Provides one shared cached thread pool, starting threads on demand and reusing idle ones.
 */
package clean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushExecutors {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
