/*
 * Defines a Binder callback with two one-way calls: an integer code plus a report string, or an
 * integer code alone. Stub decodes incoming transactions into those methods, and Proxy encodes
 * them into Parcels. asInterface returns the local Stub in the same process, or a Proxy for a
 * remote Binder.
 */
package com.cmcm.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CMResultListener extends IInterface {

	public abstract static class Stub extends Binder implements CMResultListener {

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * queryLocalInterface finds the object only if that Stub's constructor called
		 * attachInterface with the same DESCRIPTOR. A null Binder gives null.
		 */
		public static CMResultListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof CMResultListener))) {
				return ((CMResultListener) iin);
			}
			return new CMResultListener.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onOpSuccess: {
					data.enforceInterface(DESCRIPTOR);
					// Values are read in the order Proxy.onOpSuccess writes them: the int first,
					// then the string.
					final int _result = data.readInt();
					final String _report = data.readString();
					this.onOpSuccess(_result, _report);
					return true;
				}
				case TRANSACTION_onResultCode: {
					data.enforceInterface(DESCRIPTOR);
					final int _result = data.readInt();
					this.onResultCode(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.cmcm.request.CMResultListener {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onOpSuccess(int result, String report) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					_data.writeString(report);
					// FLAG_ONEWAY with a null reply means the sender does not wait for onOpSuccess
					// to run.
					mRemote.transact(Stub.TRANSACTION_onOpSuccess, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onResultCode(int result) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					mRemote.transact(Stub.TRANSACTION_onResultCode, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		private static final java.lang.String DESCRIPTOR = "com.cmcm.request.ICMResultListener";
		static final int TRANSACTION_onOpSuccess = IBinder.FIRST_CALL_TRANSACTION;
		/**
		 * IBinder.FIRST_CALL_TRANSACTION is 1, so this code follows the onOpSuccess code as 2. The
		 * two codes must stay distinct for onTransact to route the calls apart.
		 */
		static final int TRANSACTION_onResultCode = 2;
	}

	void onOpSuccess(int code, String report) throws RemoteException;

	void onResultCode(int resultCode) throws android.os.RemoteException;
}
