/*
 * Thread pool factory plus one shared pool, sspExecutor, with 2 core and 20 maximum threads.
 */
package clean;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    public static final ThreadPoolExecutor sspExecutor = createThreadPool("ssp-thread-pool",2,20);

    /**
     * The queue capacity is fixed at 10 for every pool.
     */
    public static ThreadPoolExecutor createThreadPool(String threadName, int coreSize, int maxPoolSize){

        // The zero keep-alive lets threads above the core count end as soon as they are idle. Once
        // the core threads are busy, tasks wait in the queue of 10. Only when the queue is full
        // are extra threads started, up to the maximum. Beyond that, the default policy rejects
        // the task with RejectedExecutionException.
        return new ThreadPoolExecutor(
                coreSize,
                maxPoolSize,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(10));
    }
}
