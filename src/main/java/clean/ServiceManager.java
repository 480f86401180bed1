package clean;

/**
 * Which services of the clean SDK are switched on.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private volatile boolean scanEnabled;
    private volatile boolean cleanEnabled;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public void setCleanEnabled(boolean enabled) {
        cleanEnabled = enabled;
    }

    public boolean isCleanEnabled() {
        return cleanEnabled;
    }
}
