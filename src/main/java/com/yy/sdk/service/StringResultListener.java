/*
 * One-way binder interface that reports either a string value or an integer code. Stub.asInterface
 * returns the local object or a Proxy. Each Proxy method writes the descriptor and one argument
 * and sends them with FLAG_ONEWAY, so the caller neither waits nor receives exceptions from the
 * receiver. Stub.onTransact checks the descriptor, reads the argument and calls the matching
 * method without writing a reply.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StringResultListener extends IInterface {

	void onStringResult(String value) throws RemoteException;

	void onCodeResult(int code) throws RemoteException;

	public abstract class Stub extends Binder implements StringResultListener {

		private static class Proxy implements StringResultListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onStringResult(String value) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISTRINGRESULT_LISTENER);
					data.writeString(value);
					// No reply parcel is passed because a one-way call never fills one.
					remote.transact(TRANSACTION_onStringResult, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onCodeResult(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISTRINGRESULT_LISTENER);
					data.writeInt(code);
					remote.transact(TRANSACTION_onCodeResult, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}

		private static final String ISTRINGRESULT_LISTENER = "com.yy.sdk.service.IStringResultListener";
		/**
		 * Codes 1 and 2 select the method in onTransact. They must stay in step with the Proxy's
		 * transact calls.
		 */
		static final int TRANSACTION_onStringResult = 1;
		static final int TRANSACTION_onCodeResult = 2;

		public Stub() {
		}

		public static StringResultListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(ISTRINGRESULT_LISTENER);
			if (iin != null && iin instanceof StringResultListener)
				return (StringResultListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(ISTRINGRESULT_LISTENER);
				return true;
			}
			case TRANSACTION_onStringResult: {
				data.enforceInterface(ISTRINGRESULT_LISTENER);
				String value = data.readString();
				this.onStringResult(value);
				// Returning true without writing to reply fits the one-way call.
				return true;
			}
			case TRANSACTION_onCodeResult: {
				data.enforceInterface(ISTRINGRESULT_LISTENER);
				// Named code1 because the parameter code already holds the transaction number.
				int code1 = data.readInt();
				this.onCodeResult(code1);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
