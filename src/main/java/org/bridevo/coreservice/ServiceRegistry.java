package org.bridevo.coreservice;

import android.content.Context;
import android.os.IBinder;

import java.util.HashMap;

/**
 * The host process side: named binders from the registered provider, kept until released, and
 * the manager binder that hands them to other processes.
 */
public class ServiceRegistry {
    private static ServiceConnector.BinderProvider binderProvider;
    private static final HashMap<String, IBinder> services = new HashMap<>();
    private static ServiceManager.ServiceManagerStub managerBinder;

    public static synchronized void setBinderProvider(ServiceConnector.BinderProvider provider) {
        binderProvider = provider;
    }

    public static synchronized IBinder getService(Context context, String serviceName) {
        IBinder binder = services.get(serviceName);
        if (binder == null && binderProvider != null) {
            binder = binderProvider.getBinder(context, serviceName);
            if (binder != null) {
                services.put(serviceName, binder);
            }
        }
        return binder;
    }

    public static synchronized IBinder getManagerBinder(final Context context) {
        if (managerBinder == null) {
            managerBinder = new ServiceManager.ServiceManagerStub() {
                @Override
                public void releaseService(String serviceName) {
                    synchronized (ServiceRegistry.class) {
                        services.remove(serviceName);
                    }
                }

                @Override
                public IBinder getService(String serviceName) {
                    return ServiceRegistry.getService(context.getApplicationContext(), serviceName);
                }
            };
        }
        return managerBinder;
    }
}
