/*
 * Binder interface that delivers a mail sign-in result: an error code and a token. A caller gets
 * either the local implementation or a Proxy from Stub.asInterface. The Proxy sends both values in
 * one synchronous transaction, and Stub.onTransact reads them back in the same order before
 * calling onSignInResult.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SignInWithMailListener extends IInterface {

	/**
	 * 邮箱登录请求回调
	 */
	void onSignInResult(int errorCode, String token) throws RemoteException;

	public abstract class Stub extends Binder implements SignInWithMailListener {

		private static class Proxy implements SignInWithMailListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onSignInResult(int errorCode, String token) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISignInWithMailListener);
					data.writeInt(errorCode);
					// The token follows the error code. onTransact must read them in this same
					// order, since a parcel has no field names.
					data.writeString(token);
					this.remote.transact(Stub.TRANSACTION_onSignInResult, data, reply, 0);
					// Waits until the receiver finishes, then rethrows any exception it reported.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String ISignInWithMailListener = "com.yy.sdk.service.ISignInWithMailListener";
		static final int TRANSACTION_onSignInResult = 1;

		public Stub() {
			// Lets queryLocalInterface hand this object directly to in-process callers.
			attachInterface(this, ISignInWithMailListener);
		}

		public static SignInWithMailListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(ISignInWithMailListener);
			if (iin != null && iin instanceof SignInWithMailListener)
				return (SignInWithMailListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(ISignInWithMailListener);
				return true;
			}
			case TRANSACTION_onSignInResult: {
				data.enforceInterface(ISignInWithMailListener);
				int errorCode = data.readInt();
				String token = data.readString();
				this.onSignInResult(errorCode, token);
				// Signals normal completion to the waiting Proxy.
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
