/*
 * Sends order-verification outcomes across processes through a binder interface. Proxy writes each
 * call into a Parcel tagged with DESCRIPTOR and transacts it one-way, and Stub reads the values
 * back in the same order and calls the local implementation. Code 1 carries success and code 2
 * carries error, on both sides.
 */
package com.yy.sdk.module.purchase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VerifyOrderListener extends IInterface {

	public static abstract class Stub extends Binder implements VerifyOrderListener {
		private static final String DESCRIPTOR = "com.yy.sdk.module.purchase.IVerifyOrderListener";

		/**
		 * Neither call waits for a reply, because transact uses flag 1 with a null reply parcel.
		 */
		private static class Proxy implements VerifyOrderListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onVerifySuccess(int code, int status, long orderId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The write order int, int, long must match the readInt, readInt, readLong
					// order in onTransact.
					_data.writeInt(code);
					_data.writeInt(status);
					_data.writeLong(orderId);
					this.remote.transact(1, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			public void onVerifyError(int code, long orderId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					_data.writeLong(orderId);
					this.remote.transact(2, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * Returns null for a null binder, the local object when it is in this process, and
		 * otherwise a Proxy.
		 */
		public static VerifyOrderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin == null || !(iin instanceof VerifyOrderListener)) {
				return new Proxy(obj);
			}
			return (VerifyOrderListener) iin;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case 1:
					data.enforceInterface(DESCRIPTOR);
					onVerifySuccess(data.readInt(), data.readInt(), data.readLong());
					return true;
				case 2:
					data.enforceInterface(DESCRIPTOR);
					onVerifyError(data.readInt(), data.readLong());
					return true;
				// Replies to the descriptor query with DESCRIPTOR; unknown codes fall through to
				// Binder's default handling.
				case 1598968902:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}
	}

	void onVerifyError(int code, long orderId) throws RemoteException;

	void onVerifySuccess(int code, int status, long orderId) throws RemoteException;
}
