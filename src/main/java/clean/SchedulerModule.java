package clean;

/**
 * The daemon's scheduler; its class is the lock around the stored service set.
 */
public final class SchedulerModule {
    private SchedulerModule() {
    }
}
