/*
 * Content provider that hands the manager binder to other processes and marks its own process as
 * initialized. onCreate stores the context in AppContextHolder and sets
 * ServiceConnector.initialized. call answers only method "gs", replying with a Bundle that holds
 * the ServiceRegistry manager binder under "bd". The data methods hold nothing and return null or
 * 0.
 */
package org.bridevo.coreservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import clean.AppContextHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServiceProvider extends ContentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the fixed prefix plus the package name, e.g. package "a.b" gives
     * "org.bridevo.coreservice.provider_a.b". ServiceConnector builds its content URI from this
     * same method, so both sides always agree.
     */
    public static String getAuthority(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 7633, new Class[]{Context.class}, String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : "org.bridevo.coreservice.provider_" + context.getPackageName();
    }

    public boolean onCreate() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7634, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Providers are created before Application.onCreate, so the flag is set early in the
        // process that hosts this provider.
        AppContextHolder.init(getContext());
        ServiceConnector.initialized = true;
        return true;
    }

    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    public Bundle call(String str, String str2, Bundle bundle) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str, str2, bundle}, this, changeQuickRedirect, false, 7635, new Class[]{String.class, String.class, Bundle.class}, Bundle.class);
        if (patchProxyResult.isSupported) {
            return (Bundle) patchProxyResult.result;
        }
        // Any other method name gets null, which ServiceConnector treats as no manager binder.
        if (!"gs".equals(str)) {
            return null;
        }
        Bundle reply = new Bundle();
        IBinder managerBinder = ServiceRegistry.getManagerBinder(getContext());
        // Uses the same probe ServiceConnector uses when reading, so the client looks for the
        // binder in the form that was written.
        if (ServiceConnector.supportsBinderBundle()) {
            reply.putBinder("bd", managerBinder);
        } else {
            reply.putParcelable("bd", new BinderWrapper(managerBinder));
        }
        return reply;
    }
}
