package clean;

import com.dranetix.av.lib.helper.AppContext;

/**
 * Hands out the one antivirus store.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();
    private AvStore avStore;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public synchronized AvStore getAvStore() {
        if (avStore == null) {
            avStore = new AvStore(AppContext.get());
        }
        return avStore;
    }
}
