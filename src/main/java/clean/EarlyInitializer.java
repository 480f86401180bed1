package clean;

import org.greenrobot.eventbus.EventBus;

/**
 * The first step of App.onCreate in a process that sets up: installs the app's event bus, which
 * stays quiet about events nobody subscribes to.
 */
public class EarlyInitializer {

    public static void run() {
        try {
            EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (Exception e) {
            // Already installed (or used) in this process.
        }
    }
}
