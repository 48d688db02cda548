/*
 * Binder interface that delivers a mail sign-up result, an error code plus a token, across
 * processes. Stub.asInterface picks the local object or wraps the binder in a Proxy. The Proxy
 * writes the descriptor, code and token and then waits for the reply. Stub.onTransact checks the
 * descriptor, reads the two values and calls onSignUpResult.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SignUpWithMailListener extends IInterface {

	/**
	 * 邮箱注册请求回调
	 */
	void onSignUpResult(int errorCode, String token) throws RemoteException;

	public abstract class Stub extends Binder implements SignUpWithMailListener {

		private static class Proxy implements SignUpWithMailListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onSignUpResult(int errorCode, String token) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISignUpWithMailListener);
					data.writeInt(errorCode);
					// Order matters: onTransact reads the int before the string, so swapping the
					// writes here would corrupt both values.
					data.writeString(token);
					this.remote.transact(Stub.TRANSACTION_onSignUpResult, data, reply, 0);
					// The reply carries either success or an exception from the receiver, which is
					// rethrown here.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String ISignUpWithMailListener = "com.yy.sdk.service.ISignUpWithMailListener";
		static final int TRANSACTION_onSignUpResult = 1;

		public Stub() {
			// Registered so that same-process callers skip marshalling.
			attachInterface(this, ISignUpWithMailListener);
		}

		public static SignUpWithMailListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(ISignUpWithMailListener);
			if (iin != null && iin instanceof SignUpWithMailListener)
				return (SignUpWithMailListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(ISignUpWithMailListener);
				return true;
			}
			case TRANSACTION_onSignUpResult: {
				data.enforceInterface(ISignUpWithMailListener);
				// enforceInterface has already consumed the token, so reading starts at the error
				// code.
				int errorCode = data.readInt();
				String token = data.readString();
				this.onSignUpResult(errorCode, token);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
