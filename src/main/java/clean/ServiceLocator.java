package clean;

import android.content.Context;

import com.dranetix.av.lib.helper.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the antivirus store and the package sync of the application context; loads modules
 * and hands them events.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();
    private final List<Module> modules = new ArrayList<>();
    private PackageSyncer packageSyncer;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public AvStore getAvStore() {
        return new AvStore(AppContext.get());
    }

    public synchronized PackageSyncer getPackageSyncer() {
        Context context = AppContextHolder.getAppContext();
        if (packageSyncer == null || packageSyncer.context != context) {
            packageSyncer = new PackageSyncer(context);
        }
        return packageSyncer;
    }

    public synchronized void load(Class<? extends Module> moduleClass) {
        for (Module module : modules) {
            if (module.getClass() == moduleClass) {
                return;
            }
        }
        try {
            modules.add(moduleClass.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void dispatch(TaskEvent event) {
        List<Module> loaded;
        synchronized (this) {
            loaded = new ArrayList<>(modules);
        }
        for (Module module : loaded) {
            module.onEvent(event);
        }
    }
}
