/*
 * Bound service that hands callers the manager binder from ServiceRegistry. On creation it sets
 * ServiceConnector.initialized, so lookups in this process resolve binders without Binder calls to
 * a manager. Each method lets a loaded Robust patch answer first.
 */
package org.bridevo.coreservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BinderService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7627, new Class[]{Intent.class}, IBinder.class);
        return patchProxyResult.isSupported ? (IBinder) patchProxyResult.result : ServiceRegistry.getManagerBinder(this);
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7628, new Class[0], Void.TYPE).isSupported) {
            super.onCreate();
            // This runs after super.onCreate. ServiceProvider.onCreate sets the same flag, so
            // either component starting in a process enables the local path.
            ServiceConnector.initialized = true;
        }
    }
}
