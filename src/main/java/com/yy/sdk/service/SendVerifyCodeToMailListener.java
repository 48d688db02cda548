/*
 * Binder interface that carries the result code of a request to send a verification code by mail.
 * Stub.asInterface returns the local object when the binder belongs to this process, otherwise a
 * Proxy that marshals the call. Stub.onTransact unmarshals the call and invokes the
 * implementation. Calls are synchronous and can pass back a remote exception.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SendVerifyCodeToMailListener extends IInterface {

	/**
	 * 发送邮箱验证码请求回调
	 */
	void onSendVerifyCodeResult(int errorCode) throws RemoteException;

	public abstract class Stub extends Binder implements SendVerifyCodeToMailListener {

		private static class Proxy implements SendVerifyCodeToMailListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onSendVerifyCodeResult(int errorCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISendVerifyCodeToMailListener);
					data.writeInt(errorCode);
					this.remote.transact(Stub.TRANSACTION_onSendVerifyCodeResult, data, reply, 0);
					// readException rethrows any exception the receiving side wrote into the
					// reply, so the caller sees remote failures.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		private static final String ISendVerifyCodeToMailListener = "com.yy.sdk.service.ISendVerifyCodeToMailListener";
		static final int TRANSACTION_onSendVerifyCodeResult = 1;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object to in-process
			// callers, avoiding a parcel round trip.
			attachInterface(this, ISendVerifyCodeToMailListener);
		}

		public static SendVerifyCodeToMailListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(ISendVerifyCodeToMailListener);
			if (iin != null && iin instanceof SendVerifyCodeToMailListener)
				return (SendVerifyCodeToMailListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(ISendVerifyCodeToMailListener);
				return true;
			}
			case TRANSACTION_onSendVerifyCodeResult: {
				data.enforceInterface(ISendVerifyCodeToMailListener);
				int errorCode = data.readInt();
				this.onSendVerifyCodeResult(errorCode);
				// Writing no-exception marks success, so the Proxy's readException returns
				// normally.
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
