/*
 * Defines a Binder IPC contract that sends a ParcelableRequest in three ways: a blocking call that
 * returns a NetworkResponse, a call that also passes a callback and gets back an IRequestFuture,
 * and a call that returns an IConnection. Stub runs on the serving side: onTransact reads the
 * request for codes 1, 2 and 3 and dispatches to the matching abstract method. Proxy runs on the
 * calling side and writes the same parcel layout under the same codes. asInterface chooses between
 * the local Stub and a new Proxy.
 */
package clean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

public interface IRemoteNetwork extends IInterface {
    NetworkResponse sendRequest(ParcelableRequest request) throws RemoteException;

    IRequestFuture sendRequestWithCallback(ParcelableRequest request, IRequestCallback callback) throws RemoteException;

    IConnection sendRequestRaw(ParcelableRequest request) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteNetwork {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly to callers in the same process.
            attachInterface(this, "anetwork.channel.aidl.RemoteNetwork");
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is local
         * and implements this interface, and otherwise wraps the binder in a Proxy that marshals
         * every call.
         */
        public static IRemoteNetwork asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("anetwork.channel.aidl.RemoteNetwork");
            if (iface != null && iface instanceof IRemoteNetwork) {
                return (IRemoteNetwork) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1, 2 and 3 must match the codes the Proxy passes to transact for sendRequest,
            // sendRequestWithCallback and sendRequestRaw. Changing only one side routes calls to
            // the wrong method.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // For this code the stub replies with its descriptor string. Any other
                        // unrecognised code goes to Binder's default handling.
                        if (code == 1598968902) {
                            reply.writeString("anetwork.channel.aidl.RemoteNetwork");
                            return true;
                        }
                        return super.onTransact(code, data, reply, flags);
                    }
                    // The descriptor token the Proxy wrote with writeInterfaceToken must be
                    // checked here, before any other value is read.
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    // The int presence flag is read first: 0 means the Proxy sent a null request,
                    // and any other value means a parceled request follows.
                    ParcelableRequest request = data.readInt() != 0
                            ? ParcelableRequest.CREATOR.createFromParcel(data)
                            : null;
                    IConnection connection = this.sendRequestRaw(request);
                    reply.writeNoException();
                    // A null connection is written as a null binder.
                    reply.writeStrongBinder(connection != null ? connection.asBinder() : null);
                    return true;
                }
                data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                ParcelableRequest request = data.readInt() != 0
                        ? ParcelableRequest.CREATOR.createFromParcel(data)
                        : null;
                IRequestFuture response = this.sendRequestWithCallback(request,
                        IRequestCallback.CallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeStrongBinder(response != null ? response.asBinder() : null);
                return true;
            }

            data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
            ParcelableRequest request = data.readInt() != 0
                    ? ParcelableRequest.CREATOR.createFromParcel(data)
                    : null;
            NetworkResponse response = this.sendRequest(request);
            reply.writeNoException();
            // The response uses the same 1/0 presence flag as the request, written after
            // writeNoException. The Proxy therefore reads the exception status, then the flag,
            // then the body.
            if (response != null) {
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IRemoteNetwork {
            /**
             * This is the binder every call is transacted on, and asBinder also returns it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public NetworkResponse sendRequest(ParcelableRequest request) throws RemoteException {
                NetworkResponse response = null;
                // Both parcels are recycled in the finally block, so they go back to the pool even
                // if transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.RemoteNetwork");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so the thread waits for the stub's reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the stub wrote in place of writeNoException, before
                    // the result is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        response = NetworkResponse.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return response;
            }

            @Override
            public IRequestFuture sendRequestWithCallback(ParcelableRequest request, IRequestCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.RemoteNetwork");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return IRequestFuture.FutureStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IConnection sendRequestRaw(ParcelableRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.RemoteNetwork");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return IConnection.ConnectionStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
