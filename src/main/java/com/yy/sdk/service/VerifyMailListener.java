/*
 * Binder interface that returns the result code of a mail verification request. Stub.asInterface
 * yields the local implementation or a Proxy. The Proxy sends the code synchronously and rethrows
 * any exception the receiver reports. Stub.onTransact reads the code and calls onVerifyMailResult.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VerifyMailListener extends IInterface {

	/**
	 * 邮箱验证请求回调
	 */
	void onVerifyMailResult(int errorCode) throws RemoteException;

	public abstract class Stub extends Binder implements VerifyMailListener {

		private static class Proxy implements VerifyMailListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onVerifyMailResult(int errorCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The descriptor token goes first so the receiver's enforceInterface can
					// reject a mismatched caller.
					data.writeInterfaceToken(IVerifyMailListener);
					data.writeInt(errorCode);
					this.remote.transact(Stub.TRANSACTION_onVerifyMailResult, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels are recycled in finally, so they return to the pool even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String IVerifyMailListener = "com.yy.sdk.service.IVerifyMailListener";
		static final int TRANSACTION_onVerifyMailResult = 1;

		public Stub() {
			attachInterface(this, IVerifyMailListener);
		}

		public static VerifyMailListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(IVerifyMailListener);
			if (iin != null && iin instanceof VerifyMailListener)
				return (VerifyMailListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers the descriptor query that identifies which interface this binder
				// implements.
				reply.writeString(IVerifyMailListener);
				return true;
			}
			case TRANSACTION_onVerifyMailResult: {
				data.enforceInterface(IVerifyMailListener);
				int errorCode = data.readInt();
				this.onVerifyMailResult(errorCode);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
