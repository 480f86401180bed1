/*
 * Defines the Binder service interface through which callers register or unregister an
 * IResultCallback under a long id and submit a String array with requestpermission. Stub receives
 * transactions and dispatches them to the three abstract methods; Proxy, obtained from asInterface
 * for a remote binder, marshals each call and waits for the reply. Callbacks cross the boundary as
 * binders: the Proxy writes cb.asBinder() and the Stub rebuilds an IResultCallback with its
 * asInterface, so the service can later call accept or deny back into the registering process.
 * Field order in each parcel is fixed and must match on both sides.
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

public interface IServerBinder extends IInterface {
	abstract class Stub extends Binder implements IServerBinder {
		private static final String DESCRIPTOR = "org.obleren.prm.IServerBinder";

		/**
		 * Offsets 0, 1 and 2 from FIRST_CALL_TRANSACTION; onTransact and Proxy share these
		 * constants, so inserting a method in the middle shifts the later codes for both.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_requestpermission = IBinder.FIRST_CALL_TRANSACTION + 2;
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an org.obleren.prm.IServerBinder interface, generating a proxy if needed.
		 */
		public static org.obleren.prm.IServerBinder asInterface(IBinder obj) {
			// Same PatchProxy guard as the other methods: a supported patch result is returned at
			// once.
			PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 14238, new Class[]{IBinder.class}, org.obleren.prm.IServerBinder.class);
			if (result.isSupported) {
				return (org.obleren.prm.IServerBinder) result.result;
			}
			if (obj == null) {
				return null;
			}
			// A Stub from this process is returned as is; any other binder gets a new Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof org.obleren.prm.IServerBinder) {
				return (org.obleren.prm.IServerBinder) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 14239, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}

				case TRANSACTION_registerCallback: {
					// Rejects a parcel whose leading token is not this DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					// Reads follow the proxy's write order, long id first and then the binder;
					// swapping them would misread the stream.
					_arg0 = data.readLong();
					org.obleren.prm.IResultCallback _arg1;
					// A null binder yields a null callback, since asInterface returns null for
					// null; a remote binder becomes an IResultCallback Proxy whose calls go back
					// to the registering process.
					_arg1 = org.obleren.prm.IResultCallback.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					org.obleren.prm.IResultCallback _arg0;
					// For a remote callback this builds a new Proxy on every call, so it is not
					// the same Java object as the one passed earlier to registerCallback.
					_arg0 = org.obleren.prm.IResultCallback.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_requestpermission: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					_arg0 = data.readLong();
					String[] _arg1;
					// A null array from the caller arrives as null.
					_arg1 = data.createStringArray();
					this.requestpermission(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			// Unhandled codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Client side of the service; each method packs its arguments, sends them and waits for
		 * the reply.
		 */
		public static class Proxy implements IServerBinder {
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
			public void registerCallback(long id, org.obleren.prm.IResultCallback cb) throws RemoteException {
				if (PatchProxy.proxy(new Object[]{id, cb}, this, changeQuickRedirect, false, 14213, new Class[]{Long.TYPE, org.obleren.prm.IResultCallback.class}, Void.TYPE).isSupported) {
					return;
				}

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					// A null cb is sent as a null binder rather than failing here; the Stub turns
					// it back into null.
					_data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
					// Blocks until the service returns from registerCallback.
					mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					// Rethrows any exception the service side wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(org.obleren.prm.IResultCallback cb) throws RemoteException {
				if (PatchProxy.proxy(new Object[]{cb}, this, changeQuickRedirect, false, 14214, new Class[]{org.obleren.prm.IResultCallback.class}, Void.TYPE).isSupported) {
					return;
				}

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void requestpermission(long id, String[] pkgs) throws RemoteException {
				if (PatchProxy.proxy(new Object[]{Long.valueOf(id), pkgs}, this, changeQuickRedirect, false, 14215, new Class[]{Long.TYPE, String[].class}, Void.TYPE).isSupported) {
					return;
				}

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					// Id precedes the array, mirroring the two reads in onTransact.
					_data.writeStringArray(pkgs);
					mRemote.transact(Stub.TRANSACTION_requestpermission, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Parcels are recycled even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}

	void registerCallback(long id, org.obleren.prm.IResultCallback cb) throws RemoteException;
	void unregisterCallback(org.obleren.prm.IResultCallback cb) throws RemoteException;
	void requestpermission(long id, String[] pkgs) throws RemoteException;
}
