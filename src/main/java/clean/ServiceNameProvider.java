package clean;

/**
 * The module classes the daemon starts when no task list is given: its scheduler, which keeps the
 * app's services running.
 */
public class ServiceNameProvider {

    public String[] getServiceNames() {
        return new String[]{SchedulerModule.class.getName()};
    }
}
