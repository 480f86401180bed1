/*
 * Turns a service name into a typed interface for callers in any process. getService calls
 * getServiceBinder, which first checks a small cache of live binders. If this process has set
 * initialized, it asks ServiceRegistry directly. Otherwise it gets a ServiceManager and queries it
 * over Binder. getServiceManager reaches the manager two ways in the same call: it starts an
 * asynchronous bindService to BinderService, whose connection stores connectedManager, and it
 * calls ServiceProvider synchronously for the manager binder. All shared static state (both
 * manager fields, the binding flag and the binder cache) is changed under lock, and death
 * recipients clear cached entries when a remote process dies.
 */
package org.bridevo.coreservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServiceConnector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each service name to its last binder, with an initial capacity of 4. The initialized
     * path can store a null binder here, and getServiceBinder treats that like a miss.
     */
    private static final SimpleArrayMap<String, IBinder> binderCache = new SimpleArrayMap<>(4);
    /**
     * Linked to the manager binder in getServiceManager. When the manager's process dies, it drops
     * cachedManager and every cached service binder, so the next lookup fetches everything again.
     */
    private static IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final void binderDied() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7653, new Class[0], Void.TYPE).isSupported) {
                synchronized (ServiceConnector.lock) {
                    ServiceConnector.cachedManager = null;
                    ServiceConnector.binderCache.clear();
                }
            }
        }
    };
    /**
     * Set by BinderService.onCreate and ServiceProvider.onCreate. It is volatile because
     * getServiceBinder and getService read it without lock.
     */
    public static volatile boolean initialized = false;
    private static Object lock = new Object();
    /**
     * True while a bindService request is pending or connected. It keeps concurrent
     * getServiceManager calls from binding twice, and is cleared on disconnect or when bindService
     * throws.
     */
    private static boolean bindingInProgress = false;
    private static ServiceConnection connection = new ServiceConnection() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Marks the binding as live, then wraps the binder with asInterface and publishes it for
        // later getServiceManager calls. A null binder leaves connectedManager as it was.
        public final void onServiceConnected(ComponentName name, IBinder service) {
            if (!PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 7644, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                synchronized (ServiceConnector.lock) {
                    ServiceConnector.bindingInProgress = true;
                }
                if (service != null) {
                    ServiceManager svcMgr = ServiceManager.ServiceManagerStub.asInterface(service);
                    synchronized (ServiceConnector.lock) {
                        ServiceConnector.connectedManager = svcMgr;
                    }
                }
            }
        }

        // Clearing the flag lets the next getServiceManager call bind again. cachedManager is not
        // touched here; deathRecipient clears it.
        public final void onServiceDisconnected(ComponentName name) {
            if (!PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 7645, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
                synchronized (ServiceConnector.lock) {
                    ServiceConnector.connectedManager = null;
                    ServiceConnector.bindingInProgress = false;
                }
            }
        }
    };
    /**
     * Manager delivered by the bindService connection. It can arrive after the getServiceManager
     * call that started the binding has already returned.
     */
    static ServiceManager connectedManager;
    /**
     * Manager last returned by getServiceManager. It is reused until deathRecipient or a failed
     * linkToDeath clears it.
     */
    static ServiceManager cachedManager;

    public interface BinderProvider {
        IBinder getBinder(Context context, String serviceName);
    }

    public interface InterfaceFactory {
        <TS extends IInterface> TS toInterface(IBinder iBinder);
    }

    /**
     * Removes only the cache entry for its own service name, leaving the manager and the other
     * entries in place.
     */
    public static final class CachedBinderDeathRecipient implements IBinder.DeathRecipient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String cacheKey = null;

        public CachedBinderDeathRecipient(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public final void binderDied() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7632, new Class[0], Void.TYPE).isSupported) {
                synchronized (ServiceConnector.lock) {
                    ServiceConnector.binderCache.remove(this.cacheKey);
                }
            }
        }
    }

    public static void registerProvider(BinderProvider provider) {
        if (!PatchProxy.proxy(new Object[]{provider}, (Object) null, changeQuickRedirect, true, 7646, new Class[]{BinderProvider.class}, Void.TYPE).isSupported) {
            ServiceRegistry.setBinderProvider(provider);
        }
    }

    /**
     * Asks the manager to release a name and, if that call returns normally, drops the cached
     * binder. It returns false for a null or empty name, a null manager, or any exception, which
     * tells getServiceBinder whether a second lookup is worth making.
     */
    private static boolean releaseServiceBinder(ServiceManager svcMgrLocal, String serviceName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{svcMgrLocal, serviceName}, (Object) null, changeQuickRedirect, true, 7648, new Class[]{ServiceManager.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        if (svcMgrLocal == null) {
            return false;
        }
        try {
            svcMgrLocal.releaseService(serviceName);
            synchronized (lock) {
                binderCache.remove(serviceName);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries, in order, a live cached binder, then ServiceRegistry when initialized, then the
     * remote manager. It returns null when no manager can be reached.
     */
    private static IBinder getServiceBinder(Context context, String serviceName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, serviceName}, (Object) null, changeQuickRedirect, true, 7649, new Class[]{Context.class, String.class}, IBinder.class);
        if (patchProxyResult.isSupported) {
            return (IBinder) patchProxyResult.result;
        }
        IBinder serviceBinder;
        synchronized (lock) {
            serviceBinder = binderCache.get(serviceName);
        }
        // A cached binder is reused only while its process is alive; a dead one falls through and
        // gets replaced.
        if (serviceBinder != null && serviceBinder.isBinderAlive()) {
            return serviceBinder;
        }
        if (initialized) {
            // Running in the hosting process: resolve the binder locally.
            serviceBinder = ServiceRegistry.getService(context, serviceName);
            synchronized (lock) {
                binderCache.put(serviceName, serviceBinder);
            }
        } else {
            ServiceManager svcMgrLocal = getServiceManager(context);
            if (svcMgrLocal == null) {
                return null;
            }
            try {
                serviceBinder = svcMgrLocal.getService(serviceName);
                // A null answer gets one release-and-retry. Example: getService gives null,
                // releaseServiceBinder returns true, and the second getService gives the binder.
                // If the release fails, the null stands.
                if (serviceBinder == null && releaseServiceBinder(svcMgrLocal, serviceName)) {
                    serviceBinder = svcMgrLocal.getService(serviceName);
                }
                if (serviceBinder != null) {
                    // The link is made before caching so the entry removes itself when the service
                    // dies. linkToDeath throws if the process is already dead, and the catch then
                    // skips caching.
                    serviceBinder.linkToDeath(new CachedBinderDeathRecipient(serviceName), 0);
                    synchronized (lock) {
                        binderCache.put(serviceName, serviceBinder);
                    }
                }
            } catch (Exception e) {
            }
        }
        return serviceBinder;
    }

    /**
     * Public entry point. It calls getServiceBinder up to three times: again if the first result
     * is null, and again if the binder it has fails pingBinder. The last result is used without
     * another check, and null comes back if none was found.
     */
    public static <TS extends IInterface> TS getService(Context context, String serviceName, InterfaceFactory factory) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, serviceName, factory}, (Object) null, changeQuickRedirect, true, 7650, new Class[]{Context.class, String.class, InterfaceFactory.class}, IInterface.class);
        if (patchProxyResult.isSupported) {
            return (TS) patchProxyResult.result;
        }
        // The application context lives as long as the process, so the binding started in
        // getServiceManager is not tied to a shorter-lived caller context.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        IBinder serviceBinder = getServiceBinder(context, serviceName);
        if (serviceBinder == null) {
            serviceBinder = getServiceBinder(context, serviceName);
        }
        if (serviceBinder != null && !serviceBinder.pingBinder()) {
            serviceBinder = getServiceBinder(context, serviceName);
        }
        if (serviceBinder == null) {
            return null;
        }
        // In the initialized case the binder came from ServiceRegistry and may already implement
        // the interface, so it is cast and returned without the factory. The cast is unchecked, so
        // TS must match what was registered.
        if (initialized && (serviceBinder instanceof IInterface)) {
            return (TS) serviceBinder;
        }
        return factory.toInterface(serviceBinder);
    }

    /**
     * Returns the manager, or null if none is reachable. It reuses cachedManager or adopts
     * connectedManager. Otherwise it starts at most one bindService and, without waiting, fetches
     * the manager binder from ServiceProvider.call, falling back to connectedManager. The result
     * is linked to deathRecipient before it is returned.
     */
    private static ServiceManager getServiceManager(Context context) {
        ServiceManager result;
        ServiceManager serviceManager = null;
        int bindNow;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 7651, new Class[]{Context.class}, ServiceManager.class);
        if (patchProxyResult.isSupported) {
            return (ServiceManager) patchProxyResult.result;
        }
        synchronized (lock) {
            result = cachedManager;
            if (result == null) {
                result = connectedManager;
                cachedManager = result;
            }
        }
        if (result == null) {
            synchronized (lock) {
                // bindNow is decided under lock so that two threads missing the cache together
                // start only one binding.
                if (bindingInProgress) {
                    bindNow = 0;
                } else {
                    bindingInProgress = true;
                    bindNow = 1;
                }
            }
            if (bindNow != 0) {
                try {
                    // Flag 1 is Context.BIND_AUTO_CREATE. The binding completes later through
                    // connection, so its manager only helps later calls.
                    context.bindService(new Intent(context, BinderService.class), connection, 1);
                } catch (Exception e) {
                    synchronized (lock) {
                        bindingInProgress = false;
                    }
                }
            }
            // Ask the provider for the manager binder synchronously.
            IBinder managerBinder;
            try {
                // Uses the same authority that ServiceProvider registers. The method "gs" and the
                // key "bd" must match what ServiceProvider.call checks and writes.
                Uri uri = Uri.parse("content://" + ServiceProvider.getAuthority(context));
                Bundle bundle = context.getContentResolver().call(uri, "gs", null, null);
                if (bundle != null) {
                    // Must pick the same encoding ServiceProvider wrote. Both sides decide with
                    // supportsBinderBundle. The class loader lets the Bundle unparcel
                    // BinderWrapper; a missing entry throws, and the catch leaves managerBinder
                    // null.
                    if (supportsBinderBundle()) {
                        managerBinder = bundle.getBinder("bd");
                    } else {
                        bundle.setClassLoader(BinderWrapper.class.getClassLoader());
                        managerBinder = ((BinderWrapper) bundle.getParcelable("bd")).binder;
                    }
                } else {
                    managerBinder = null;
                }
            } catch (Exception e) {
                managerBinder = null;
            }
            if (managerBinder != null) {
                result = ServiceManager.ServiceManagerStub.asInterface(managerBinder);
            }
            // If the provider gave nothing, the connection may have delivered a manager in the
            // meantime. Whatever is found, even null, becomes cachedManager.
            synchronized (lock) {
                if (result == null) {
                    result = connectedManager;
                }
                cachedManager = result;
            }
        }
        // linkToDeath also checks liveness. It throws if the manager's process has already died,
        // and that manager is then discarded.
        if (result != null) {
            try {
                result.asBinder().linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                result = null;
            }
        }
        // A failed link clears the cache. The manager is returned only if cachedManager is still
        // set, so a death notice that cleared it in between makes this call return null.
        synchronized (lock) {
            if (result == null) {
                cachedManager = null;
            }
            if (cachedManager != null) {
                serviceManager = result;
            }
        }
        return serviceManager;
    }

    /**
     * The probe runs again on every call and nothing is kept. On platforms without putBinder the
     * missing method raises an error, which the Throwable catch absorbs.
     */
    static boolean supportsBinderBundle() {
        boolean supported = false;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7652, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Probes whether Bundle.putBinder is available.
        try {
            new Bundle().putBinder("", null);
            supported = true;
        } catch (Throwable th) {
        }
        return supported;
    }
}
