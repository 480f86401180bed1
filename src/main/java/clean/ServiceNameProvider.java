package clean;

/**
 * The module classes the daemon starts when no task list is given. The app has none of its own.
 */
public class ServiceNameProvider {

    public String[] getServiceNames() {
        return new String[0];
    }
}
