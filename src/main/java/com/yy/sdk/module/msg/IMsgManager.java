package com.yy.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;

/**
 * Binder interface of the message module in YYService (MsgManager): sending and resending chat
 * messages, message sequence numbers, public accounts and history pulls.
 */
public interface IMsgManager extends IInterface {
    void setSessionId(long sesseionId) throws RemoteException;

    void clearSessionId(long sessionId) throws RemoteException;

    long nextSeq() throws RemoteException;

    long getMsgSendTime() throws RemoteException;

    long sendMessage(YYMessage msg) throws RemoteException;

    void sendRnMessage(String rnMsg) throws RemoteException;

    void sendTextMessage(String msg) throws RemoteException;

    void onMsgCallback(YYMessage message) throws RemoteException;

    void resendMessage(YYMessage msg) throws RemoteException;

    void retryMessage(YYMessage msg) throws RemoteException;

    void setOfficialUids(int[] uids, boolean isSync) throws RemoteException;

    void syncPublicAccounts(int[] keys) throws RemoteException;

    void reportEvent(int event, int[] uids, int seqId) throws RemoteException;

    void removeUid(int uid) throws RemoteException;

    void addUid(int uid) throws RemoteException;

    boolean hasUid(int uid) throws RemoteException;

    void startTimer() throws RemoteException;

    void sendLocalMessage(int type, String message, int status, int direction) throws RemoteException;

    void sendUnionMessage(long chatId, int tasksType, YYUnionMessage taskMessages, boolean shouldUpdateSeq, PullHistoryMsgListener callback) throws RemoteException;

    void sendCallbackMessage(long seq, long chatId, int reqType, int type, PullHistoryMsgListener handler) throws RemoteException;

    void cancelNotification(int type) throws RemoteException;

    void reportStat(int event, int t1, int t2, int u1) throws RemoteException;

    void reportRecord(int event, int eventVer, int linkType, int flags, String extra) throws RemoteException;

    public static abstract class Stub extends Binder implements IMsgManager {
        private static final String DESCRIPTOR = "com.yy.sdk.module.msg.IMsgManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMsgManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMsgManager) {
                return (IMsgManager) local;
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
                case TRANSACTION_setSessionId_1: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    this.setSessionId(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearSessionId_2: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    this.clearSessionId(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_nextSeq_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.nextSeq();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getMsgSendTime_4: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getMsgSendTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_sendMessage_5: {
                    data.enforceInterface(DESCRIPTOR);
                    YYMessage arg0 = (YYMessage) data.readValue(IMsgManager.class.getClassLoader());
                    long result = this.sendMessage(arg0);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_sendRnMessage_6: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.sendRnMessage(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTextMessage_7: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    this.sendTextMessage(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMsgCallback_8: {
                    data.enforceInterface(DESCRIPTOR);
                    YYMessage arg0 = (YYMessage) data.readValue(IMsgManager.class.getClassLoader());
                    this.onMsgCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resendMessage_9: {
                    data.enforceInterface(DESCRIPTOR);
                    YYMessage arg0 = (YYMessage) data.readValue(IMsgManager.class.getClassLoader());
                    this.resendMessage(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_retryMessage_10: {
                    data.enforceInterface(DESCRIPTOR);
                    YYMessage arg0 = (YYMessage) data.readValue(IMsgManager.class.getClassLoader());
                    this.retryMessage(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOfficialUids_11: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    boolean arg1 = data.readInt() != 0;
                    this.setOfficialUids(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncPublicAccounts_12: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] arg0 = data.createIntArray();
                    this.syncPublicAccounts(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportEvent_13: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int[] arg1 = data.createIntArray();
                    int arg2 = data.readInt();
                    this.reportEvent(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeUid_14: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.removeUid(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addUid_15: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.addUid(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasUid_16: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    boolean result = this.hasUid(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startTimer_17: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startTimer();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendLocalMessage_18: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    this.sendLocalMessage(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendUnionMessage_19: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    YYUnionMessage arg2 = (YYUnionMessage) data.readValue(IMsgManager.class.getClassLoader());
                    boolean arg3 = data.readInt() != 0;
                    PullHistoryMsgListener arg4 = PullHistoryMsgListener.PullHistoryMsgListenerStub.asInterface(data.readStrongBinder());
                    this.sendUnionMessage(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCallbackMessage_20: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    PullHistoryMsgListener arg4 = PullHistoryMsgListener.PullHistoryMsgListenerStub.asInterface(data.readStrongBinder());
                    this.sendCallbackMessage(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelNotification_21: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.cancelNotification(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportStat_22: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    this.reportStat(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportRecord_23: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    String arg4 = data.readString();
                    this.reportRecord(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMsgManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setSessionId(long sesseionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(sesseionId);
                    remote.transact(Stub.TRANSACTION_setSessionId_1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearSessionId(long sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(sessionId);
                    remote.transact(Stub.TRANSACTION_clearSessionId_2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long nextSeq() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_nextSeq_3, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getMsgSendTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMsgSendTime_4, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long sendMessage(YYMessage msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(msg);
                    remote.transact(Stub.TRANSACTION_sendMessage_5, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendRnMessage(String rnMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(rnMsg);
                    remote.transact(Stub.TRANSACTION_sendRnMessage_6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendTextMessage(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    remote.transact(Stub.TRANSACTION_sendTextMessage_7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMsgCallback(YYMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(message);
                    remote.transact(Stub.TRANSACTION_onMsgCallback_8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resendMessage(YYMessage msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(msg);
                    remote.transact(Stub.TRANSACTION_resendMessage_9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void retryMessage(YYMessage msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(msg);
                    remote.transact(Stub.TRANSACTION_retryMessage_10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOfficialUids(int[] uids, boolean isSync) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(uids);
                    data.writeInt(isSync ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setOfficialUids_11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void syncPublicAccounts(int[] keys) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(keys);
                    remote.transact(Stub.TRANSACTION_syncPublicAccounts_12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportEvent(int event, int[] uids, int seqId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    data.writeIntArray(uids);
                    data.writeInt(seqId);
                    remote.transact(Stub.TRANSACTION_reportEvent_13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeUid(int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    remote.transact(Stub.TRANSACTION_removeUid_14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addUid(int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    remote.transact(Stub.TRANSACTION_addUid_15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasUid(int uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uid);
                    remote.transact(Stub.TRANSACTION_hasUid_16, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTimer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_startTimer_17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendLocalMessage(int type, String message, int status, int direction) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(message);
                    data.writeInt(status);
                    data.writeInt(direction);
                    remote.transact(Stub.TRANSACTION_sendLocalMessage_18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendUnionMessage(long chatId, int tasksType, YYUnionMessage taskMessages, boolean shouldUpdateSeq, PullHistoryMsgListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(chatId);
                    data.writeInt(tasksType);
                    data.writeValue(taskMessages);
                    data.writeInt(shouldUpdateSeq ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendUnionMessage_19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCallbackMessage(long seq, long chatId, int reqType, int type, PullHistoryMsgListener handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(seq);
                    data.writeLong(chatId);
                    data.writeInt(reqType);
                    data.writeInt(type);
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendCallbackMessage_20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelNotification(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(Stub.TRANSACTION_cancelNotification_21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportStat(int event, int t1, int t2, int u1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    data.writeInt(t1);
                    data.writeInt(t2);
                    data.writeInt(u1);
                    remote.transact(Stub.TRANSACTION_reportStat_22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportRecord(int event, int eventVer, int linkType, int flags, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    data.writeInt(eventVer);
                    data.writeInt(linkType);
                    data.writeInt(flags);
                    data.writeString(extra);
                    remote.transact(Stub.TRANSACTION_reportRecord_23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        static final int TRANSACTION_setSessionId_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_clearSessionId_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_nextSeq_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getMsgSendTime_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendMessage_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendRnMessage_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendTextMessage_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onMsgCallback_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_resendMessage_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_retryMessage_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setOfficialUids_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_syncPublicAccounts_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_reportEvent_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_removeUid_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_addUid_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_hasUid_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_startTimer_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_sendLocalMessage_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_sendUnionMessage_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_sendCallbackMessage_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_cancelNotification_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_reportStat_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_reportRecord_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
    }
}
