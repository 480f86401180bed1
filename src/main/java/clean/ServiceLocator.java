package clean;

import com.dranetix.av.lib.helper.AppContext;

/**
 * Hands out the antivirus store of the application context.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    public AvStore getAvStore() {
        return new AvStore(AppContext.get());
    }
}
