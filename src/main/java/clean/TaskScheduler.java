package clean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The clean SDK's background thread.
 */
public class TaskScheduler {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
