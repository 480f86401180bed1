package clean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ExecutorService Manager for push
 */
public class PushExecutor {
    /**
     * Cached pool: submitted tasks run concurrently in no set order, and idle threads are reused.
     */
    private static ExecutorService executor =
            Executors.newCachedThreadPool();

    /**
     * Gets executor.
     * @return the executor
     */
    public static ExecutorService getExecutor() {
        return executor;
    }
}
