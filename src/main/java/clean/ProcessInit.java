package clean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push module's one worker thread: bind requests run on it in order.
 */
public class ProcessInit {
    private static ExecutorService worker;

    public static synchronized void init() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public static void execute(Runnable task) {
        init();
        worker.execute(task);
    }
}
