/*
 * Defines a binder interface for a remote connection with six calls: name, session, disconnect,
 * statistics, status and extras. ConnectionStub runs in the serving process: it reads each
 * incoming transaction code, checks the interface token and calls the matching method on the
 * subclass, then writes the result into the reply. ConnectionProxy runs in the calling process and
 * does the reverse, writing the token, sending the numbered transaction and reading the reply in
 * the same order the stub wrote it. asInterface decides which side a caller gets, so in-process
 * callers skip parcelling entirely.
 */
package clean;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IConnection extends IInterface {
  String getName() throws RemoteException;

  Session getConnection() throws RemoteException;

  void disconnect() throws RemoteException;

  ConnectionInfo getStatistics() throws RemoteException;

  int getStatus() throws RemoteException;

  Map getExtras() throws RemoteException;

  public static abstract class ConnectionStub extends android.os.Binder implements IConnection {
    /**
     * Token that each proxy request starts with and that the stub checks; the stub repeats the
     * same literal inline, so a change must be made in every place at once.
     */
    private static final java.lang.String DESCRIPTOR = "anetwork.channel.aidl.Connection";

    /**
     * Transaction codes shared by stub and proxy; both sides must agree on each number, and they
     * do not follow the order in which the interface declares its methods.
     */
    static final int TRANSACTION_getConnection = 1;

    static final int TRANSACTION_getStatus = 2;

    static final int TRANSACTION_getName = 3;

    static final int TRANSACTION_getExtras = 4;

    static final int TRANSACTION_getStatistics = 5;

    static final int TRANSACTION_disconnect = 6;

    public ConnectionStub() {
      // Registering this object under the descriptor is what lets queryLocalInterface in
      // asInterface find it and return it directly instead of a proxy.
      this.attachInterface(this, "anetwork.channel.aidl.Connection");
    }

    /**
     * Returns null for a null binder, the local object itself when the binder lives in this
     * process, and otherwise a new ConnectionProxy that forwards every call across the binder.
     */
    public static IConnection asInterface(android.os.IBinder obj) {
      if (obj == null) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface("anetwork.channel.aidl.Connection");
      if (iin != null && iin instanceof IConnection) {
        return (IConnection) iin;
      }
      return new IConnection.ConnectionStub.ConnectionProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
        int flags) throws android.os.RemoteException {
      switch (code) {
        // Answers the framework's descriptor query; this is the only case that skips
        // enforceInterface.
        case INTERFACE_TRANSACTION: {
          reply.writeString("anetwork.channel.aidl.Connection");
          return true;
        }
        case TRANSACTION_getConnection: {
          // enforceInterface throws SecurityException when the request's token does not match, so
          // a caller of a different interface never reaches getConnection.
          data.enforceInterface("anetwork.channel.aidl.Connection");
          Session _result = this.getConnection();
          reply.writeNoException();
          // A null session is sent as a null binder; the proxy's Session.SessionStub.asInterface
          // turns that back into null.
          reply.writeStrongBinder(
              (((_result != null)) ? (_result.asBinder()) : (null)));
          return true;
        }
        case TRANSACTION_getStatus: {
          data.enforceInterface("anetwork.channel.aidl.Connection");
          int _result = this.getStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getName: {
          data.enforceInterface("anetwork.channel.aidl.Connection");
          String _result = this.getName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getExtras: {
          data.enforceInterface("anetwork.channel.aidl.Connection");
          java.util.Map _result = this.getExtras();
          reply.writeNoException();
          // The proxy reads this back with readHashMap, so a remote caller receives a HashMap
          // whatever Map type the implementation returned.
          reply.writeMap(_result);
          return true;
        }
        case TRANSACTION_getStatistics: {
          data.enforceInterface("anetwork.channel.aidl.Connection");
          ConnectionInfo _result = this.getStatistics();
          reply.writeNoException();
          // Presence flag before the object: 1 then the serialized statistics, or 0 alone for
          // null; the proxy reads the int first and only deserializes on 1.
          if ((_result != null)) {
            reply.writeInt(1);
            reply.writeSerializable(_result);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_disconnect: {
          data.enforceInterface("anetwork.channel.aidl.Connection");
          this.disconnect();
          reply.writeNoException();
          return true;
        }
      }
      // Unknown codes fall through to Binder's own handling.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client-side forwarder; every method follows the same pattern of token, transact,
     * readException, then read the result.
     */
    static class ConnectionProxy implements IConnection {
      private android.os.IBinder remote;

      ConnectionProxy(android.os.IBinder remote) {
        this.remote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return remote;
      }

      public Session getConnection() throws android.os.RemoteException {
        // Both parcels come from the shared pool and are recycled in finally, so they go back even
        // when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        Session _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags of 0 make this a blocking call that waits for the reply parcel to be filled.
          remote.transact(ConnectionStub.TRANSACTION_getConnection, _data, _reply, 0);
          // Rethrows any exception the remote side wrote in place of writeNoException before the
          // result is read.
          _reply.readException();
          _result = Session.SessionStub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public int getStatus() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(ConnectionStub.TRANSACTION_getStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public String getName() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(ConnectionStub.TRANSACTION_getName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public java.util.Map getExtras() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.Map _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(ConnectionStub.TRANSACTION_getExtras, _data, _reply, 0);
          _reply.readException();
          // Values inside the map are resolved with the proxy's own class loader.
          java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
          _result = _reply.readHashMap(cl);
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public ConnectionInfo getStatistics() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        ConnectionInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(ConnectionStub.TRANSACTION_getStatistics, _data, _reply, 0);
          _reply.readException();
          // Matches the stub's presence flag; any value other than 1 yields null.
          if ((1 == _reply.readInt())) {
            _result = (ConnectionInfo) _reply.readSerializable();
          } else {
            _result = null;
          }
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public void disconnect() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Even with no result, the call waits for the reply so that a remote exception still
          // surfaces through readException.
          remote.transact(ConnectionStub.TRANSACTION_disconnect, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
