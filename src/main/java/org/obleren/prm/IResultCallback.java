/*
 * Defines a two-method Binder callback, accept and deny, each carrying a String array (pkgs)
 * across processes. Stub is the receiving side: a local implementation subclasses it, and its
 * onTransact unpacks incoming parcels and calls the matching method. Proxy is the sending side:
 * asInterface wraps a remote IBinder in one, and each call writes an interface token plus the
 * array, blocks on transact, and rethrows any exception the peer reported. Both sides rely on the
 * same DESCRIPTOR and transaction codes, and the asInterface, onTransact, accept and deny bodies
 * first offer the call to Robust's PatchProxy.
 */
package org.obleren.prm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface IResultCallback extends IInterface {
    abstract class Stub extends Binder implements IResultCallback {
        /**
         * Token both sides write and check; it is also the key attachInterface registers, so
         * queryLocalInterface matches only a Stub living in this process.
         */
        private static final String DESCRIPTOR = "org.obleren.prm.IResultCallback";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, accept first and deny second; Proxy and
         * onTransact must use the same values or a call lands on the wrong method.
         */
        static final int TRANSACTION_accept = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_deny = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface hand it back
            // directly when the binder never leaves the process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an org.obleren.prm.IResultCallback interface,
         * generating a proxy if needed.
         */
        public static IResultCallback asInterface(IBinder obj) {
            // When PatchProxy reports the call as supported, its result replaces everything below.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 14163, new Class[]{IBinder.class}, IResultCallback.class);
            if (result.isSupported) {
                return (IResultCallback) result.result;
            }
            if (obj == null) {
                return null;
            }
            // In the same process this yields the Stub itself, so calls skip parceling; for a
            // binder from another process it is null and a Proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IResultCallback) {
                return (IResultCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 14164, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (code) {
                // Answers the framework's descriptor query without any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_accept: {
                    // Throws SecurityException when the parcel does not start with this
                    // DESCRIPTOR, so parcels meant for another interface are refused.
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0;
                    // An array the proxy wrote as null comes back as null, so accept
                    // implementations receive null rather than an empty array.
                    _arg0 = data.createStringArray();
                    this.accept(_arg0);
                    // Marks a normal return; readException on the proxy side sees it and returns
                    // quietly.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deny: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0;
                    _arg0 = data.createStringArray();
                    this.deny(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles its own framework codes and returns false
            // for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResultCallback {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Interface method
             */
            @Override
            public void accept(String[] pkgs) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{pkgs}, this, changeQuickRedirect, false, 14161, new Class[]{String[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // Pooled parcels; the finally block returns both to the pool even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(pkgs);
                    // Flag 0 makes the call synchronous: it waits until the peer's onTransact has
                    // run and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_accept, _data, _reply, 0);
                    // Rethrows an exception the peer wrote into the reply; a writeNoException
                    // reply passes through.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deny(String[] pkgs) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{pkgs}, this, changeQuickRedirect, false, 14162, new Class[]{String[].class}, Void.TYPE).isSupported) {
                    return;
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(pkgs);
                    // Same parcel layout as accept, differing only in the transaction code.
                    mRemote.transact(Stub.TRANSACTION_deny, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    void accept(String[] pkgs) throws RemoteException;
    void deny(String[] pkgs) throws RemoteException;
}
