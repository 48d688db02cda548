/*
 * Defines a Binder callback that carries one integer fee result between processes. Stub is the
 * receiving side: a subclass implements onAddFeeResult, and onTransact unpacks incoming calls into
 * it. Proxy is the sending side: it packs the integer into a Parcel and sends it one-way to the
 * remote Binder. asInterface picks between the two, so the sender and receiver must agree on
 * DESCRIPTOR and on the transaction code.
 */
package com.cmcm.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AddFeeResultListener extends IInterface {

	public abstract static class Stub extends Binder implements AddFeeResultListener {
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the Stub object itself when the Binder is local, because the constructor's
		 * attachInterface registered it under DESCRIPTOR. Otherwise it wraps the remote Binder in
		 * a Proxy. A null Binder gives null.
		 */
		public static AddFeeResultListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof AddFeeResultListener))) {
				return ((AddFeeResultListener) iin);
			}
			return new AddFeeResultListener.Stub.Proxy(obj);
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
			case TRANSACTION_onAddFeeResult: {
				// Checks the interface token that Proxy wrote first, before reading the int that
				// Proxy wrote after it.
				data.enforceInterface(DESCRIPTOR);
				final int _result = data.readInt();
				this.onAddFeeResult(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.cmcm.request.AddFeeResultListener {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onAddFeeResult(int result) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					// The call is one-way with a null reply Parcel, so transact returns without
					// waiting for the receiver. Nothing the receiver does comes back to the
					// caller.
					mRemote.transact(Stub.TRANSACTION_onAddFeeResult, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		private static final java.lang.String DESCRIPTOR = "com.cmcm.request.IAddFeeResultListener";

		/**
		 * Proxy sends this code and onTransact matches on it, so both sides must keep the same
		 * value.
		 */
		static final int TRANSACTION_onAddFeeResult = IBinder.FIRST_CALL_TRANSACTION;

	}

	void onAddFeeResult(int result) throws RemoteException;
}
