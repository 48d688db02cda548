/*
 * Binder interface that carries the error code of a guest account binding. A caller obtains the
 * local implementation or a Proxy through Stub.asInterface. The Proxy sends the code in a
 * synchronous transaction and rethrows any exception that comes back. Stub.onTransact reads the
 * code and calls onTouristBindResult.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TouristBindResultListener extends IInterface {

	/**
	 * 游客绑定结果回调
	 */
	void onTouristBindResult(int errorCode) throws RemoteException;

	public abstract class Stub extends Binder implements TouristBindResultListener {

		private static class Proxy implements TouristBindResultListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onTouristBindResult(int errorCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ITouristBindResultListener);
					data.writeInt(errorCode);
					// Flag 0 makes this call wait until the receiver's onTransact has returned and
					// filled the reply.
					this.remote.transact(Stub.TRANSACTION_onTouristBindResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String ITouristBindResultListener = "com.yy.sdk.service.ITouristBindResultListener";
		static final int TRANSACTION_onTouristBindResult = 1;

		public static TouristBindResultListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// A non-null match means the binder lives in this process, so its object is used
			// directly. Otherwise calls go through a Proxy.
			IInterface iin = obj.queryLocalInterface(ITouristBindResultListener);
			if (iin != null && iin instanceof TouristBindResultListener)
				return (TouristBindResultListener) iin;
			return new Proxy(obj);
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(ITouristBindResultListener);
				return true;
			}
			case TRANSACTION_onTouristBindResult: {
				data.enforceInterface(ITouristBindResultListener);
				int errorCode = data.readInt();
				this.onTouristBindResult(errorCode);
				// Pairs with the Proxy's readException, telling it the call completed normally.
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
