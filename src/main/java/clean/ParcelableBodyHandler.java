/*
 * Defines a two-call Binder interface together with the marshalling for both sides of a process
 * boundary. Callers get an implementation through Stub.asInterface. A Proxy writes each call into
 * a Parcel and transacts it, and the receiving Stub's onTransact decodes the code, calls the
 * concrete handleBody or checkReady, and writes the reply. Both sides must agree on transaction
 * codes 1 and 2, the descriptor string and the order of values, because Parcels carry no field
 * names.
 */
package clean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableBodyHandler extends IInterface {
    int handleBody(byte[] bodyData) throws RemoteException;

    boolean checkReady() throws RemoteException;

    abstract class Stub extends Binder implements ParcelableBodyHandler {
        /**
         * A null binder gives null. A binder whose local query returns an implementation of this
         * type is used directly, without Parcel marshalling, and any other binder is wrapped in a
         * Proxy.
         */
        public static ParcelableBodyHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("anetwork.channel.aidl.ParcelableBodyHandler");
                return (ParcelableBodyHandler)(iin != null && iin instanceof ParcelableBodyHandler ? (ParcelableBodyHandler)iin : new Proxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch(code) {
                case 1:
                    // Rejects a Parcel whose leading interface token differs from the descriptor,
                    // which the Proxy always writes first.
                    data.enforceInterface("anetwork.channel.aidl.ParcelableBodyHandler");
                    byte[] arg0 = data.createByteArray();
                    int _result = this.handleBody(arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The array is written back after the int result so the caller sees any
                    // changes handleBody made to it; the Proxy reads these values in the same
                    // order.
                    reply.writeByteArray(arg0);
                    result = true;
                    break;
                case 2:
                    data.enforceInterface("anetwork.channel.aidl.ParcelableBodyHandler");
                    boolean _result_1 = this.checkReady();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false, and the Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(_result_1?1:0);
                    result = true;
                    break;
                // Answers descriptor queries.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("anetwork.channel.aidl.ParcelableBodyHandler");
                    result = true;
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }

        static class Proxy implements ParcelableBodyHandler {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int handleBody(byte[] bodyData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
                    _data.writeByteArray(bodyData);
                    this.remote.transact(1, _data, _reply, 0);
                    // readException must come before the result so that an exception thrown on the
                    // far side is rethrown here instead of being read as data.
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies the returned bytes into the caller's own array, so bodyData acts as
                    // an in-out argument.
                    _reply.readByteArray(bodyData);
                } finally {
                    // Both Parcels are recycled in finally so they return to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean checkReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
