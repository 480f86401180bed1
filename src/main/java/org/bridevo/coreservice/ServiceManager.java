/*
 * Binder interface for a manager that looks up and releases services by name. ServiceManagerStub
 * is the serving side: implementations subclass it, and onTransact decodes transactions into
 * releaseService and getService calls. asInterface gives a caller either the stub itself, when the
 * binder lives in the same process, or a ServiceManagerProxy that marshals each call into a Parcel
 * and sends it through transact. Both sides use the same DESCRIPTOR and the same codes, 1 for
 * release and 2 for lookup, so changing either on one side breaks the other.
 */
package org.bridevo.coreservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface ServiceManager extends IInterface {
    void releaseService(String serviceName) throws RemoteException;

    IBinder getService(String serviceName) throws RemoteException;

    abstract class ServiceManagerStub extends Binder implements ServiceManager {
        private static final String DESCRIPTOR = "org.bridevo.coreservice.ISvcManager";
        public static ChangeQuickRedirect changeQuickRedirect;

        public ServiceManagerStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A local stub is returned as is, so calls skip parceling.
         * A remote binder gets a new proxy on each call.
         */
        public static ServiceManager asInterface(IBinder obj) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, (Object) null, changeQuickRedirect, true, 7630, new Class[]{IBinder.class}, ServiceManager.class);
            if (patchProxyResult.isSupported) {
                return (ServiceManager) patchProxyResult.result;
            }
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof ServiceManager)) {
                return (ServiceManager) iin;
            }
            return new ServiceManagerProxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 7631, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            // The reply layout mirrors the proxy: writeNoException first, then for code 2 the
            // binder, which the proxy reads after readException.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    releaseService(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = getService(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Value of IBinder.INTERFACE_TRANSACTION. It answers descriptor queries with
                // DESCRIPTOR and checks no token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class ServiceManagerProxy implements ServiceManager {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder remote;

            ServiceManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void releaseService(String serviceName) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, 7638, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // Parcels come from the pool and are recycled in finally, also when transact
                    // or readException throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(serviceName);
                        // Flags 0 makes the call synchronous, so the caller blocks until the stub
                        // has written the reply.
                        this.remote.transact(1, _data, _reply, 0);
                        // Rethrows an exception reported by the serving side, so a remote failure
                        // surfaces to the caller.
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            public IBinder getService(String serviceName) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, 7639, new Class[]{String.class}, IBinder.class);
                if (patchProxyResult.isSupported) {
                    return (IBinder) patchProxyResult.result;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
