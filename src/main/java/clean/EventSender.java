package clean;

/**
 * 事件统一上报器
 */
public class EventSender {
    public static void send(StatEvent event) {
        if (event == null) {
            return;
        }
        // Reporting runs off the caller's thread. Any throwable is swallowed, and release still
        // runs.
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    event.report();
                } catch (Throwable ignored) {
                }
                try {
                    event.release();
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
