/*
 * Defines a binder interface for applying a patch file, either by path alone or with a version and
 * checksum. A Stub decodes incoming calls and a Proxy encodes outgoing ones. Both sides share
 * DESCRIPTOR and transaction codes 1 and 2, and they write and read arguments in the same order,
 * so changing either side alone breaks the call. Results travel as an int, 1 for true and 0 for
 * false.
 */
package com.yy.sdk.patch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPatchManager extends IInterface {

	boolean applyPatch(String path) throws RemoteException;

	boolean applyPatchWithParams(String path, String version, String md5)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IPatchManager {
		private static final String DESCRIPTOR = "com.yy.sdk.patch.IPatchManager";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object when the binder lives in this process, which avoids parceling;
		 * otherwise it wraps the binder in a Proxy. A null binder gives null.
		 */
		public static IPatchManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPatchManager) {
				return (IPatchManager) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case 1: {
				// enforceInterface rejects a parcel whose token is not DESCRIPTOR before any
				// argument is read.
				data.enforceInterface(DESCRIPTOR);
				String apkPath = data.readString();
				boolean _result = applyPatch(apkPath);
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}

			case 2: {
				data.enforceInterface(DESCRIPTOR);
				String apkPath = data.readString();
				String version = data.readString();
				String md5 = data.readString();
				boolean _result = applyPatchWithParams(apkPath, version, md5);
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPatchManager {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean applyPatch(String apkPath) throws RemoteException {
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(apkPath);
					remote.transact(1, _data, _reply, 0);
					// Rethrows any exception the remote side wrote, before the result is read.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean applyPatchWithParams(String apkPath, String version,
					String md5) throws RemoteException {
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(apkPath);
					_data.writeString(version);
					_data.writeString(md5);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
