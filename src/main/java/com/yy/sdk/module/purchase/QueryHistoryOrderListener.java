/*
 * Carries history-query results across processes through a binder interface. Stub decodes incoming
 * transactions and calls the local methods, and Proxy encodes the same calls into a Parcel and
 * sends them to a remote binder. Both sides must agree on DESCRIPTOR, the transaction codes and
 * the order in which arguments are written.
 */
package com.yy.sdk.module.purchase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.purchase.HistoryOrderInfo;

public interface QueryHistoryOrderListener extends IInterface {

	public static abstract class Stub extends Binder implements QueryHistoryOrderListener {
		private static final String DESCRIPTOR = "com.yy.sdk.module.purchase.IQueryHistoryOrderListener";

		/**
		 * Both calls are sent one-way (flag 1) with a null reply, so the caller never waits or
		 * gets a result back.
		 */
		private static class Proxy implements QueryHistoryOrderListener {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void onHistoryResult(int code, HistoryOrderInfo[] orders) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					// Written with writeTypedArray, which must stay paired with createTypedArray
					// using HistoryOrderInfo.CREATOR on the receiving side.
					_data.writeTypedArray(orders, 0);
					this.remote.transact(1, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}

			public void onHistoryError(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(code);
					this.remote.transact(2, _data, null, 1);
				} finally {
					_data.recycle();
				}
			}
		}

		public static QueryHistoryOrderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder in the same process returns its local object directly; anything else is
			// wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin == null || !(iin instanceof QueryHistoryOrderListener)) {
				return new Proxy(obj);
			}
			return (QueryHistoryOrderListener) iin;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case 1:
					// enforceInterface rejects a parcel whose interface token is not DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					onHistoryResult(data.readInt(), (HistoryOrderInfo[]) data.createTypedArray(HistoryOrderInfo.CREATOR));
					return true;
				case 2:
					data.enforceInterface(DESCRIPTOR);
					onHistoryError(data.readInt());
					return true;
				// Answers the descriptor query by writing DESCRIPTOR into the reply.
				case 1598968902:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}
	}

	void onHistoryError(int code) throws RemoteException;

	void onHistoryResult(int code, HistoryOrderInfo[] orders) throws RemoteException;
}
