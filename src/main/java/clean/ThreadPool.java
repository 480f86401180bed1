package clean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
