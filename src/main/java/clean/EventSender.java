package clean;

/**
 * 事件统一上报器
 */
public class EventSender {
    public static void send(StatEvent event) {
        if (event == null) {
            return;
        }
        // Reporting runs off the caller's thread. Any throwable is swallowed, and release is then
        // skipped.
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    event.report();
                    event.release();
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
