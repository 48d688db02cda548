/*
 * Defines a binder interface for reading a state, an error code and two connection flags, and for
 * starting a diagnosis, together with its Stub and Proxy. asInterface gives a caller holding an
 * IBinder either the local object or a Proxy. Each Proxy method writes the interface token, calls
 * transact with a fixed code and, for two-way calls, reads back an exception marker and an int.
 * onTransact checks the token, calls the matching method of the concrete Stub subclass and writes
 * the reply, so both sides must agree on the codes and on the value layout.
 */
package com.yy.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ILoginResultListener;

public interface ILinkd extends IInterface {

	public abstract int getErrorCode() throws RemoteException;

	public abstract int getState() throws RemoteException;

	boolean isOnline() throws RemoteException;

	boolean isConnected() throws RemoteException;

	void diagnose() throws RemoteException;

	void requestDiagnosis(ILoginResultListener listener) throws RemoteException;

	public abstract static class Stub extends Binder implements ILinkd {

		public Stub() {
			// Registers this object under the descriptor, so queryLocalInterface returns it to
			// callers in the same process.
			attachInterface(this, "com.yy.sdk.linkd.ILinkd");
		}
		
		/**
		 * Cast an IBinder object into an com.yy.sdk.linkd.ILinkd interface, generating a 
		 * proxy if needed.
		 */
		static public ILinkd asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			
			// In the same process the Stub itself is found and returned, so calls skip parceling.
			// Otherwise a Proxy wraps the binder.
			IInterface iface = obj.queryLocalInterface("com.yy.sdk.linkd.ILinkd");
			if (iface != null && iface instanceof ILinkd) {
				return (ILinkd) iface;
			}
			return new ILinkd.Stub.Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			
			case INTERFACE_TRANSACTION: {
				// Answers the framework's descriptor query with the same string the Proxy writes
				// as its token.
				reply.writeString("com.yy.sdk.linkd.ILinkd");
				return true;
			}
			
			case TRANSACTION_getState: {
				// enforceInterface rejects a Parcel whose token does not match this descriptor.
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int _result = getState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			
			case TRANSACTION_getErrorCode: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				int _result = getErrorCode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			
			case TRANSACTION_diagnose: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				// diagnose and requestDiagnosis arrive one-way, so their cases write nothing to
				// the reply.
				diagnose();
				return true;
			}
			
			case TRANSACTION_requestDiagnosis: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				// The listener travels as a binder and is turned back into an ILoginResultListener
				// here.
				ILoginResultListener listener = ILoginResultListener.Stub.asInterface(data.readStrongBinder());
				requestDiagnosis(listener);
				return true;
			}
			
			case TRANSACTION_isConnected: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				boolean c = isConnected();
				reply.writeNoException();
				// Booleans travel as an int, with 1 for true and 0 for false.
				reply.writeInt(c ? 1 : 0);
				return true;
			}
			
			case TRANSACTION_isOnline: {
				data.enforceInterface("com.yy.sdk.linkd.ILinkd");
				boolean c = isOnline();
				reply.writeNoException();
				reply.writeInt(c ? 1 : 0);
				return true;
			}
			
			}
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements ILinkd {
			private IBinder remote;
			
			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public int getState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// The -1 is replaced by the reply's int whenever the calls inside the try finish
				// without throwing.
				int result = -1;
				try {
					data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
					remote.transact(Stub.TRANSACTION_getState, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					// Both Parcels come from the pool and are recycled in finally, even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public int getErrorCode() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int errorCode = -1;
				try {
					data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
					remote.transact(Stub.TRANSACTION_getErrorCode, data, reply, 0);
					reply.readException();
					errorCode = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return errorCode;
			}

			@Override
			public void diagnose() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
					// With FLAG_ONEWAY the call returns without waiting for the Stub, so no reply
					// Parcel is used and no exception comes back.
					remote.transact(Stub.TRANSACTION_diagnose, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void requestDiagnosis(ILoginResultListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
					// The listener is sent as its binder, or as null when no listener is given.
					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					remote.transact(Stub.TRANSACTION_requestDiagnosis, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public boolean isConnected() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int c = 0;
				try {
					data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
					remote.transact(Stub.TRANSACTION_isConnected, data, reply, 0);
					reply.readException();
					c = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				// Any nonzero int reads as true, which matches the 1 or 0 written by the Stub.
				return (c != 0);
			}

			@Override
			public boolean isOnline() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int c = 0;
				try {
					data.writeInterfaceToken("com.yy.sdk.linkd.ILinkd");
					remote.transact(Stub.TRANSACTION_isOnline, data, reply, 0);
					reply.readException();
					c = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return (c != 0);
			}
		}
		
		/**
		 * Codes start at FIRST_CALL_TRANSACTION and must stay identical on both ends, because a
		 * Proxy and a Stub built with different numbering would call the wrong methods.
		 */
		private static final int TRANSACTION_getState = FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_getErrorCode = FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_diagnose = FIRST_CALL_TRANSACTION + 2;
		private static final int TRANSACTION_requestDiagnosis = FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_isConnected = FIRST_CALL_TRANSACTION + 4;
		private static final int TRANSACTION_isOnline = FIRST_CALL_TRANSACTION + 5;
	}

}
