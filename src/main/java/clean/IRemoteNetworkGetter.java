/*
 * Binder interface with one call, fetchNetworkItem, in the standard AIDL layout. The stub runs in
 * the serving process and unpacks incoming transactions; the proxy runs in the caller and packs
 * the sequence number into a parcel. asInterface returns the local object when caller and server
 * share a process, and otherwise wraps the binder in a proxy.
 */
package clean;

public interface IRemoteNetworkGetter extends android.os.IInterface {
    public IRemoteNetwork fetchNetworkItem(int seqNo) throws android.os.RemoteException;

    public static abstract class RemoteNetworkGetterStub extends android.os.Binder implements IRemoteNetworkGetter {
        private static final java.lang.String DESCRIPTOR = "anetwork.channel.aidl.IRemoteNetworkGetter";
        /**
         * Proxy and stub must agree on this code; changing it on one side only breaks the call.
         */
        static final int TRANSACTION_fetchNetworkItem = 1;

        public RemoteNetworkGetterStub() {
            // Registers the descriptor so that queryLocalInterface can find this object within its
            // own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteNetworkGetter asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteNetworkGetter))) {
                return ((IRemoteNetworkGetter) iin);
            }
            return new RemoteNetworkGetterProxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_fetchNetworkItem: {
                    // Rejects the call if the token written by the proxy's writeInterfaceToken
                    // does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IRemoteNetwork _result = this.fetchNetworkItem(_arg0);
                    reply.writeNoException();
                    // A null result is sent as a null binder.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class RemoteNetworkGetterProxy implements IRemoteNetworkGetter {
            private android.os.IBinder mRemote;

            RemoteNetworkGetterProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public IRemoteNetwork fetchNetworkItem(int seqNo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IRemoteNetwork _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqNo);
                    mRemote.transact(RemoteNetworkGetterStub.TRANSACTION_fetchNetworkItem, _data, _reply, 0);
                    // Rethrows on the caller's side any exception the stub wrote into the reply.
                    _reply.readException();
                    _result = IRemoteNetwork.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }
}
