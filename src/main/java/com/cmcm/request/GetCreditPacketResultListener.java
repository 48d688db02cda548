/*
 * Defines a Binder callback for a credit packet result or a bare credit result. Stub decodes each
 * incoming transaction into the matching method, and Proxy encodes the arguments into a Parcel and
 * sends it one-way. Both sides agree on DESCRIPTOR and on the two transaction codes. asInterface
 * chooses between the local object and a Proxy.
 */
package com.cmcm.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GetCreditPacketResultListener extends IInterface {

	public abstract static class Stub extends Binder implements GetCreditPacketResultListener {

		/**
		 * Returns the object found under DESCRIPTOR in this process, or a new Proxy around the
		 * remote Binder. A null Binder gives null.
		 */
		public static GetCreditPacketResultListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof GetCreditPacketResultListener))) {
				return ((GetCreditPacketResultListener) iin);
			}
			return new GetCreditPacketResultListener.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onCreditPacketResult: {
					data.enforceInterface(DESCRIPTOR);
					// Reads must follow the order Proxy writes: result, type, count as ints, then
					// amount as a long, then uinfo as a string. Swapping any of them would misread
					// every value after it.
					final int _result = data.readInt();
					final int _type = data.readInt();
					final int _count = data.readInt();
					final long _amount = data.readLong();
					final String _uinfo = data.readString();
					this.onCreditPacketResult(_result, _type, _count, _amount, _uinfo);
					return true;
				}
				case TRANSACTION_onCreditResult : {
					data.enforceInterface(DESCRIPTOR);
					final int _result = data.readInt();
					this.onCreditResult(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.cmcm.request.GetCreditPacketResultListener {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onCreditPacketResult(int result, int type, int count, long amount, String uinfo) throws RemoteException {

				// Parcel.obtain takes a Parcel from a pool, and the finally block returns it even
				// when transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					_data.writeInt(type);
					_data.writeInt(count);
					_data.writeLong(amount);
					_data.writeString(uinfo);
					mRemote.transact(Stub.TRANSACTION_onCreditPacketResult, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onCreditResult(int result) throws RemoteException {

				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					mRemote.transact(Stub.TRANSACTION_onCreditResult, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		private static final java.lang.String DESCRIPTOR = "com.cmcm.request.IGetCreditPacketResultListener";

		static final int TRANSACTION_onCreditPacketResult = IBinder.FIRST_CALL_TRANSACTION;

		/**
		 * Code 2 is FIRST_CALL_TRANSACTION plus one, which keeps it apart from the packet-result
		 * code.
		 */
		static final int TRANSACTION_onCreditResult = 2;
	}

	void onCreditPacketResult(int result, int type, int count, long amount, String uinfo) throws RemoteException;
	void onCreditResult(int result)  throws RemoteException;

}
