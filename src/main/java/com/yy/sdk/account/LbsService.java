package com.yy.sdk.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.yy.sdk.service.IResultListenerEx;

/**
 * Binder interface of the account service in YYService (AccountServiceImpl): phone checks and
 * verification codes, the app version check, location and address lookups, each answered through
 * the given listener.
 */
public interface LbsService extends IInterface {
    boolean requestUpdates(long uid, int requestType, IResultListenerEx listener) throws RemoteException;

    boolean checkPhone(long uid, int actionType, CheckPhoneListener listener) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean checkVersion(int versionCode, int accountType, String imei, CheckVersionListener listener) throws RemoteException;

    boolean getAudioAuthCode(long type, AudioAuthCodeListener listener) throws RemoteException;

    boolean subscribe(long uid, String tag, IResultListenerEx listener) throws RemoteException;

    boolean queryLocation(long uid, String tag, IResultListenerEx listener) throws RemoteException;

    boolean requestLocation(long uid, String tag, int lastCrc, IResultListenerEx listener) throws RemoteException;

    boolean geocode(String countryCode, String cipher, String cipherSign, String smsTemplate, IResultListenerEx listener) throws RemoteException;

    boolean queryAddress(String countryCode, String criteria, IResultListenerEx listener) throws RemoteException;

    boolean reportLocation(String phone, long uid, int longitude, String code, IResultListenerEx listener) throws RemoteException;

    public static abstract class Stub extends Binder implements LbsService {
        private static final String DESCRIPTOR = "com.yy.sdk.account.LbsService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static LbsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LbsService) {
                return (LbsService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_requestUpdates_1: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    IResultListenerEx arg2 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.requestUpdates(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkPhone_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    CheckPhoneListener arg2 = CheckPhoneListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.checkPhone(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isReady_3: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkVersion_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    CheckVersionListener arg3 = CheckVersionListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.checkVersion(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAudioAuthCode_5: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    AudioAuthCodeListener arg1 = AudioAuthCodeListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.getAudioAuthCode(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_subscribe_6: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    String arg1 = data.readString();
                    IResultListenerEx arg2 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.subscribe(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryLocation_7: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    String arg1 = data.readString();
                    IResultListenerEx arg2 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.queryLocation(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestLocation_8: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    IResultListenerEx arg3 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.requestLocation(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_geocode_9: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    IResultListenerEx arg4 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.geocode(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryAddress_10: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    IResultListenerEx arg2 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.queryAddress(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reportLocation_11: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    String arg3 = data.readString();
                    IResultListenerEx arg4 = IResultListenerEx.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.reportLocation(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LbsService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean requestUpdates(long uid, int requestType, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(uid);
                    data.writeInt(requestType);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestUpdates_1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkPhone(long uid, int actionType, CheckPhoneListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(uid);
                    data.writeInt(actionType);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_checkPhone_2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isReady_3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkVersion(int versionCode, int accountType, String imei, CheckVersionListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(versionCode);
                    data.writeInt(accountType);
                    data.writeString(imei);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_checkVersion_4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getAudioAuthCode(long type, AudioAuthCodeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(type);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getAudioAuthCode_5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean subscribe(long uid, String tag, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(uid);
                    data.writeString(tag);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_subscribe_6, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean queryLocation(long uid, String tag, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(uid);
                    data.writeString(tag);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryLocation_7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean requestLocation(long uid, String tag, int lastCrc, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(uid);
                    data.writeString(tag);
                    data.writeInt(lastCrc);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestLocation_8, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean geocode(String countryCode, String cipher, String cipherSign, String smsTemplate, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(countryCode);
                    data.writeString(cipher);
                    data.writeString(cipherSign);
                    data.writeString(smsTemplate);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_geocode_9, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean queryAddress(String countryCode, String criteria, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(countryCode);
                    data.writeString(criteria);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryAddress_10, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean reportLocation(String phone, long uid, int longitude, String code, IResultListenerEx listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(phone);
                    data.writeLong(uid);
                    data.writeInt(longitude);
                    data.writeString(code);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_reportLocation_11, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        static final int TRANSACTION_requestUpdates_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_checkPhone_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isReady_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_checkVersion_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getAudioAuthCode_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_subscribe_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_queryLocation_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_requestLocation_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_geocode_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_queryAddress_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_reportLocation_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
    }
}
