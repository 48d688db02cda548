/*
 * Binder interface that returns a guest login result: an error code, account, password and token.
 * Through Stub.asInterface a caller talks either to the local implementation or to a Proxy. The
 * Proxy writes the four values into one parcel and waits for the reply. Stub.onTransact reads them
 * back in the same order and calls onTouristLoginResult.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TouristLoginResultListener extends IInterface {

	/**
	 * 游客登录请求回调
	 */
	void onTouristLoginResult(int errorCode, String account, String password, String token) throws RemoteException;

	public abstract class Stub extends Binder implements TouristLoginResultListener {

		private static class Proxy implements TouristLoginResultListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onTouristLoginResult(int errorCode, String account, String password, String token)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ITouristLoginResultListener);
					data.writeInt(errorCode);
					// The strings follow the code as account, password, token. onTransact reads
					// them in exactly this order, so reordering either side swaps the values.
					data.writeString(account);
					data.writeString(password);
					data.writeString(token);
					this.remote.transact(Stub.TRANSACTION_onTouristLoginResult, data, reply, 0);
					// Rethrows an exception the receiver wrote into the reply; otherwise returns
					// normally.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String ITouristLoginResultListener = "com.yy.sdk.service.ITouristLoginResultListener";
		static final int TRANSACTION_onTouristLoginResult = 1;

		public Stub() {
			// Registers this object so that queryLocalInterface finds it for in-process callers.
			attachInterface(this, ITouristLoginResultListener);
		}

		public static TouristLoginResultListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(ITouristLoginResultListener);
			if (iin != null && iin instanceof TouristLoginResultListener)
				return (TouristLoginResultListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(ITouristLoginResultListener);
				return true;
			}
			case TRANSACTION_onTouristLoginResult: {
				// Rejects a parcel whose token is not this interface's descriptor before any
				// argument is read.
				data.enforceInterface(ITouristLoginResultListener);
				int errorCode = data.readInt();
				String account = data.readString();
				String password = data.readString();
				String token = data.readString();
				this.onTouristLoginResult(errorCode, account, password, token);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
