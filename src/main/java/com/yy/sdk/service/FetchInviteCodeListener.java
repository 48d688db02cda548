/*
 * Binder interface that returns a fetched invite code with its remaining uses, or a failure code.
 * Stub.asInterface gives the caller either the local object or a Proxy that packs each call into a
 * parcel. On the receiving side, Stub.onTransact unpacks the parcel and calls the implementation's
 * method. Both calls are one-way: the sender does not wait and gets no reply.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FetchInviteCodeListener extends IInterface {

	void onInviteCodeFetched(String inviteCode, int usesRemain) throws RemoteException;

	void onFetchFailed(int errorCode) throws RemoteException;

	public abstract class Stub extends Binder implements FetchInviteCodeListener {

		private static class Proxy implements FetchInviteCodeListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onInviteCodeFetched(String inviteCode, int usesRemain) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					// The token is written first so that onTransact's enforceInterface can check
					// it before reading arguments. The arguments follow in the same order
					// onTransact reads them.
					data.writeInterfaceToken(IFETCH_INVITE_CODE_LISTENER);
					data.writeString(inviteCode);
					data.writeInt(usesRemain);
					// FLAG_ONEWAY with a null reply parcel returns without waiting, so exceptions
					// thrown by the receiving implementation do not reach this caller.
					this.remote.transact(TRANSACTION_onInviteCodeFetched, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onFetchFailed(int errorCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(IFETCH_INVITE_CODE_LISTENER);
					data.writeInt(errorCode);
					this.remote.transact(TRANSACTION_onFetchFailed, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}

		private static final String IFETCH_INVITE_CODE_LISTENER = "com.yy.sdk.service.IFetchInviteCodeListener";
		/**
		 * These codes must match between the Proxy's transact calls and onTransact. Unknown codes
		 * fall through to Binder's default handling.
		 */
		static final int TRANSACTION_onInviteCodeFetched = 1;
		static final int TRANSACTION_onFetchFailed = 2;

		public Stub() {
		}

		public static FetchInviteCodeListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(IFETCH_INVITE_CODE_LISTENER);
			if (iin != null && iin instanceof FetchInviteCodeListener)
				return (FetchInviteCodeListener) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(IFETCH_INVITE_CODE_LISTENER);
				return true;
			}
			case TRANSACTION_onInviteCodeFetched: {
				data.enforceInterface(IFETCH_INVITE_CODE_LISTENER);
				String inviteCode = data.readString();
				int usesRemain = data.readInt();
				this.onInviteCodeFetched(inviteCode, usesRemain);
				return true;
			}
			case TRANSACTION_onFetchFailed: {
				data.enforceInterface(IFETCH_INVITE_CODE_LISTENER);
				int errorCode = data.readInt();
				this.onFetchFailed(errorCode);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}
}
