package com.yy.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;
import com.yy.sdk.service.IIntResultListener;
import com.yy.sdk.service.IResultListener;

/**
 * Binder interface of the buddy module in YYService (BuddyManager): contact relations and
 * imports, buddy requests and replies, the blacklist, neighbour search and introductions.
 */
public interface LoginModule extends IInterface {
    void queryContactRelations(Map contacts, long contactsVersion, IResultListener callback, boolean requireSync) throws RemoteException;

    void importContactDelta(long[] deletes, long contactsVersion, Map adds, DeltaImportCallback callback) throws RemoteException;

    void requestAddBuddy(int uid, String nickName, String phoneNumber, String greetings, byte flag, IResultListener callback) throws RemoteException;

    void replyAddMeOp(int uid, byte res, String buddyName, String replyMsg, int replyMsgOrAddFriend, int group, IResultListener callback) throws RemoteException;

    void updateBlacklist(int[] uids, boolean add, IResultListener callback) throws RemoteException;

    void getBlackList(IResultListener callback) throws RemoteException;

    void deleteBuddy(int uid, byte res, IResultListener callback) throws RemoteException;

    void findNeighbors(int gender, int range, NeighborCallback callback) throws RemoteException;

    void stopFindingNeighbors() throws RemoteException;

    void requestCommonBuddyList(int uid, IResultListener callback) throws RemoteException;

    void requestContactsSyncFlag(IIntResultListener callback) throws RemoteException;

    void sendIntroduceWishRequest(int targetUid, int peerUid, IResultListener callback) throws RemoteException;

    void sendIntroduceBuddyRequest(int targetUid, int peerUid, IResultListener callback) throws RemoteException;

    void sendIntroduceBuddyResult(int peerUid, byte result, IResultListener callback) throws RemoteException;

    void addBlockedUids(int[] uids, IResultListener callback) throws RemoteException;

    void removeBlockedUids(int[] uids, IResultListener callback) throws RemoteException;

    void fetchBlockedUidList(IResultListener callback) throws RemoteException;

    void setMyUid(int uid) throws RemoteException;

    public static abstract class Stub extends Binder implements LoginModule {
        private static final String DESCRIPTOR = "com.yy.sdk.module.buddy.LoginModule";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static LoginModule asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LoginModule) {
                return (LoginModule) local;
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
                case TRANSACTION_queryContactRelations_1: {
                    data.enforceInterface(DESCRIPTOR);
                    Map arg0 = (Map) data.readValue(LoginModule.class.getClassLoader());
                    long arg1 = data.readLong();
                    IResultListener arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    boolean arg3 = data.readInt() != 0;
                    this.queryContactRelations(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_importContactDelta_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] arg0 = data.createLongArray();
                    long arg1 = data.readLong();
                    Map arg2 = (Map) data.readValue(LoginModule.class.getClassLoader());
                    DeltaImportCallback arg3 = DeltaImportCallback.Stub.asInterface(data.readStrongBinder());
                    this.importContactDelta(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAddBuddy_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    byte arg4 = data.readByte();
                    IResultListener arg5 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.requestAddBuddy(arg0, arg1, arg2, arg3, arg4, arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_replyAddMeOp_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    byte arg1 = data.readByte();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    int arg4 = data.readInt();
                    int arg5 = data.readInt();
                    IResultListener arg6 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.replyAddMeOp(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateBlacklist_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    boolean arg1 = data.readInt() != 0;
                    IResultListener arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.updateBlacklist(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBlackList_6: {
                    data.enforceInterface(DESCRIPTOR);
                    IResultListener arg0 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.getBlackList(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteBuddy_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    byte arg1 = data.readByte();
                    IResultListener arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.deleteBuddy(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_findNeighbors_8: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    NeighborCallback arg2 = NeighborCallback.Stub.asInterface(data.readStrongBinder());
                    this.findNeighbors(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopFindingNeighbors_9: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopFindingNeighbors();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCommonBuddyList_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    IResultListener arg1 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.requestCommonBuddyList(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestContactsSyncFlag_11: {
                    data.enforceInterface(DESCRIPTOR);
                    IIntResultListener arg0 = IIntResultListener.Stub.asInterface(data.readStrongBinder());
                    this.requestContactsSyncFlag(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntroduceWishRequest_12: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    IResultListener arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.sendIntroduceWishRequest(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntroduceBuddyRequest_13: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    IResultListener arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.sendIntroduceBuddyRequest(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendIntroduceBuddyResult_14: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    byte arg1 = data.readByte();
                    IResultListener arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.sendIntroduceBuddyResult(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBlockedUids_15: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    IResultListener arg1 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.addBlockedUids(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeBlockedUids_16: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    IResultListener arg1 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.removeBlockedUids(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchBlockedUidList_17: {
                    data.enforceInterface(DESCRIPTOR);
                    IResultListener arg0 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.fetchBlockedUidList(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMyUid_18: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.setMyUid(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LoginModule {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void queryContactRelations(Map contacts, long contactsVersion, IResultListener callback, boolean requireSync) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(contacts);
                    data.writeLong(contactsVersion);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(requireSync ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_queryContactRelations_1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void importContactDelta(long[] deletes, long contactsVersion, Map adds, DeltaImportCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(deletes);
                    data.writeLong(contactsVersion);
                    data.writeValue(adds);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_importContactDelta_2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestAddBuddy(int uid, String nickName, String phoneNumber, String greetings, byte flag, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeString(nickName);
                    data.writeString(phoneNumber);
                    data.writeString(greetings);
                    data.writeByte(flag);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestAddBuddy_3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void replyAddMeOp(int uid, byte res, String buddyName, String replyMsg, int replyMsgOrAddFriend, int group, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeByte(res);
                    data.writeString(buddyName);
                    data.writeString(replyMsg);
                    data.writeInt(replyMsgOrAddFriend);
                    data.writeInt(group);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_replyAddMeOp_4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateBlacklist(int[] uids, boolean add, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(uids);
                    data.writeInt(add ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_updateBlacklist_5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getBlackList(IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getBlackList_6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteBuddy(int uid, byte res, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeByte(res);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_deleteBuddy_7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void findNeighbors(int gender, int range, NeighborCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(gender);
                    data.writeInt(range);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_findNeighbors_8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopFindingNeighbors() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopFindingNeighbors_9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestCommonBuddyList(int uid, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestCommonBuddyList_10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestContactsSyncFlag(IIntResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestContactsSyncFlag_11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendIntroduceWishRequest(int targetUid, int peerUid, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(targetUid);
                    data.writeInt(peerUid);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendIntroduceWishRequest_12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendIntroduceBuddyRequest(int targetUid, int peerUid, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(targetUid);
                    data.writeInt(peerUid);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendIntroduceBuddyRequest_13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendIntroduceBuddyResult(int peerUid, byte result, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(peerUid);
                    data.writeByte(result);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendIntroduceBuddyResult_14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addBlockedUids(int[] uids, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(uids);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_addBlockedUids_15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeBlockedUids(int[] uids, IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(uids);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_removeBlockedUids_16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void fetchBlockedUidList(IResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_fetchBlockedUidList_17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMyUid(int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    remote.transact(Stub.TRANSACTION_setMyUid_18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        static final int TRANSACTION_queryContactRelations_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_importContactDelta_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestAddBuddy_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_replyAddMeOp_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateBlacklist_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getBlackList_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_deleteBuddy_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_findNeighbors_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_stopFindingNeighbors_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_requestCommonBuddyList_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_requestContactsSyncFlag_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_sendIntroduceWishRequest_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_sendIntroduceBuddyRequest_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendIntroduceBuddyResult_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_addBlockedUids_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_removeBlockedUids_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_fetchBlockedUidList_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setMyUid_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
    }
}
