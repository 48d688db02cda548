package com.cmcm.util.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the settings kept by the service process.
 */
public interface ICMSharePreferenceClient extends IInterface {

    boolean getBoolean(String key, boolean defaultValue) throws RemoteException;

    int getInt(String key, int defaultValue) throws RemoteException;

    String getString(String key, String defaultValue) throws RemoteException;

    void putBoolean(String key, boolean value) throws RemoteException;

    void putInt(String key, int value) throws RemoteException;

    void putString(String key, String value) throws RemoteException;

    /**
     * Binder stub. Proxy and onTransact agree on the descriptor, the codes and the field order.
     */
    abstract class ClientStub extends Binder implements ICMSharePreferenceClient {
        private static final String DESCRIPTOR = "com.cmcm.util.config.ICMSharePreferenceClient";
        static final int TRANSACTION_getBoolean = 1;
        static final int TRANSACTION_getInt = 2;
        static final int TRANSACTION_getString = 3;
        static final int TRANSACTION_putBoolean = 4;
        static final int TRANSACTION_putInt = 5;
        static final int TRANSACTION_putString = 6;

        public ClientStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICMSharePreferenceClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICMSharePreferenceClient) {
                return (ICMSharePreferenceClient) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getBoolean(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getInt: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getInt(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getString(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_putBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    this.putBoolean(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putInt: {
                    data.enforceInterface(DESCRIPTOR);
                    this.putInt(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putString: {
                    data.enforceInterface(DESCRIPTOR);
                    this.putString(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICMSharePreferenceClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, String key, Object value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    if (value instanceof Boolean) {
                        data.writeInt(((Boolean) value) ? 1 : 0);
                    } else if (value instanceof Integer) {
                        data.writeInt((Integer) value);
                    } else {
                        data.writeString((String) value);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean getBoolean(String key, boolean defaultValue) throws RemoteException {
                Parcel reply = call(TRANSACTION_getBoolean, key, defaultValue);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getInt(String key, int defaultValue) throws RemoteException {
                Parcel reply = call(TRANSACTION_getInt, key, defaultValue);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getString(String key, String defaultValue) throws RemoteException {
                Parcel reply = call(TRANSACTION_getString, key, defaultValue);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void putBoolean(String key, boolean value) throws RemoteException {
                call(TRANSACTION_putBoolean, key, value).recycle();
            }

            @Override
            public void putInt(String key, int value) throws RemoteException {
                call(TRANSACTION_putInt, key, value).recycle();
            }

            @Override
            public void putString(String key, String value) throws RemoteException {
                call(TRANSACTION_putString, key, value).recycle();
            }
        }
    }
}
