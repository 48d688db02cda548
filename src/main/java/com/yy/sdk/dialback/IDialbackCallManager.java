package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;
import java.util.List;
import com.yy.sdk.service.BytesResultListener;

/**
 * Binder interface of the dialback module in YYService (DialbackCallManager): credit and fee
 * figures, dialback requests, rate queries and the listeners of their results.
 */
public interface IDialbackCallManager extends IInterface {
    boolean isActive() throws RemoteException;

    int getStatus() throws RemoteException;

    int getMode() throws RemoteException;

    int getCallCount() throws RemoteException;

    int getLineState() throws RemoteException;

    long getLongValue() throws RemoteException;

    int getCallState() throws RemoteException;

    int getCallType() throws RemoteException;

    int getDialbackStatus() throws RemoteException;

    int getRetryCount() throws RemoteException;

    int getMaxRetries() throws RemoteException;

    int getNetworkType() throws RemoteException;

    int getSimState() throws RemoteException;

    int getRoute() throws RemoteException;

    int getErrorCode() throws RemoteException;

    String getCallerId() throws RemoteException;

    int getTimeout() throws RemoteException;

    boolean checkFlag(int times) throws RemoteException;

    int getPriority() throws RemoteException;

    void registerHandler(DialbackCallListener listener) throws RemoteException;

    void registerFeedback(IInvitePushListener listener) throws RemoteException;

    void startCall(String phone, BytesResultListener listener) throws RemoteException;

    void registerMonitor(ICallbackPullResListener listener) throws RemoteException;

    void sendData(String packId, byte[] channel, String uid, ICallbackRedPacketResListener listener) throws RemoteException;

    void requestDial(String callId, HostRsp listener) throws RemoteException;

    void placeCallTo(String phoneNumber, int callerId, AppShareGiftFeeListener listener) throws RemoteException;

    void registerSession(IAppShareInvitePullListener listener) throws RemoteException;

    void placeCall(String userId, int callerId, ICallbackActivationCodeResListener listener) throws RemoteException;

    Bundle selectOption(List props) throws RemoteException;

    int selectOption(int creditType, int creditClass) throws RemoteException;

    void registerObserver(ICallbackPullInviteAndShareResListener listener) throws RemoteException;

    void reportResults(String[] reqUid, QueryTelRateResListener listener) throws RemoteException;

    void reportStates(String[] statesGroup, QueryExchangeRateInfoResListener listener) throws RemoteException;

    void registerMonitor2(ICallbackCreditListener callback) throws RemoteException;

    void registerTracker(QueryFeeCreditsListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IDialbackCallManager {
        private static final String DESCRIPTOR = "com.yy.sdk.dialback.IDialbackCallManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDialbackCallManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDialbackCallManager) {
                return (IDialbackCallManager) local;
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
                case TRANSACTION_isActive_1: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isActive();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStatus_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getMode_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCallCount_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCallCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getLineState_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getLineState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getLongValue_6: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getLongValue();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getCallState_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCallState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCallType_8: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCallType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDialbackStatus_9: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getDialbackStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRetryCount_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getMaxRetries_11: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getMaxRetries();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getNetworkType_12: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getNetworkType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSimState_13: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getSimState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRoute_14: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getRoute();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getErrorCode_15: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCallerId_16: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getCallerId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getTimeout_17: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getTimeout();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_checkFlag_18: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    boolean result = this.checkFlag(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPriority_19: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPriority();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerHandler_20: {
                    data.enforceInterface(DESCRIPTOR);
                    DialbackCallListener arg0 = (DialbackCallListener) data.readValue(IDialbackCallManager.class.getClassLoader());
                    this.registerHandler(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerFeedback_21: {
                    data.enforceInterface(DESCRIPTOR);
                    IInvitePushListener arg0 = IInvitePushListener.Stub.asInterface(data.readStrongBinder());
                    this.registerFeedback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startCall_22: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    BytesResultListener arg1 = BytesResultListener.Stub.asInterface(data.readStrongBinder());
                    this.startCall(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMonitor_23: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallbackPullResListener arg0 = ICallbackPullResListener.Stub.asInterface(data.readStrongBinder());
                    this.registerMonitor(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendData_24: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    byte[] arg1 = data.createByteArray();
                    String arg2 = data.readString();
                    ICallbackRedPacketResListener arg3 = ICallbackRedPacketResListener.Stub.asInterface(data.readStrongBinder());
                    this.sendData(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDial_25: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    HostRsp arg1 = (HostRsp) data.readValue(IDialbackCallManager.class.getClassLoader());
                    this.requestDial(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeCallTo_26: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    AppShareGiftFeeListener arg2 = (AppShareGiftFeeListener) data.readValue(IDialbackCallManager.class.getClassLoader());
                    this.placeCallTo(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSession_27: {
                    data.enforceInterface(DESCRIPTOR);
                    IAppShareInvitePullListener arg0 = IAppShareInvitePullListener.Stub.asInterface(data.readStrongBinder());
                    this.registerSession(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeCall_28: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    ICallbackActivationCodeResListener arg2 = ICallbackActivationCodeResListener.Stub.asInterface(data.readStrongBinder());
                    this.placeCall(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_selectOption_29: {
                    data.enforceInterface(DESCRIPTOR);
                    List arg0 = (List) data.readValue(IDialbackCallManager.class.getClassLoader());
                    Bundle result = this.selectOption(arg0);
                    reply.writeNoException();
                    reply.writeValue(result);
                    return true;
                }
                case TRANSACTION_selectOption_30: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    int result = this.selectOption(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerObserver_31: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallbackPullInviteAndShareResListener arg0 = ICallbackPullInviteAndShareResListener.Stub.asInterface(data.readStrongBinder());
                    this.registerObserver(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportResults_32: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] arg0 = data.createStringArray();
                    QueryTelRateResListener arg1 = (QueryTelRateResListener) data.readValue(IDialbackCallManager.class.getClassLoader());
                    this.reportResults(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportStates_33: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] arg0 = data.createStringArray();
                    QueryExchangeRateInfoResListener arg1 = (QueryExchangeRateInfoResListener) data.readValue(IDialbackCallManager.class.getClassLoader());
                    this.reportStates(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMonitor2_34: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallbackCreditListener arg0 = ICallbackCreditListener.Stub.asInterface(data.readStrongBinder());
                    this.registerMonitor2(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTracker_35: {
                    data.enforceInterface(DESCRIPTOR);
                    QueryFeeCreditsListener arg0 = (QueryFeeCreditsListener) data.readValue(IDialbackCallManager.class.getClassLoader());
                    this.registerTracker(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDialbackCallManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isActive_1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getStatus_2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMode_3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCallCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCallCount_4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLineState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLineState_5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLongValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLongValue_6, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCallState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCallState_7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCallType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCallType_8, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDialbackStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDialbackStatus_9, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRetryCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRetryCount_10, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMaxRetries() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMaxRetries_11, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNetworkType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getNetworkType_12, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSimState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSimState_13, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRoute() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRoute_14, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getErrorCode_15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCallerId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCallerId_16, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getTimeout_17, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkFlag(int times) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(times);
                    remote.transact(Stub.TRANSACTION_checkFlag_18, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPriority() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPriority_19, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerHandler(DialbackCallListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(listener);
                    remote.transact(Stub.TRANSACTION_registerHandler_20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerFeedback(IInvitePushListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerFeedback_21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startCall(String phone, BytesResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(phone);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_startCall_22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerMonitor(ICallbackPullResListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerMonitor_23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendData(String packId, byte[] channel, String uid, ICallbackRedPacketResListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packId);
                    data.writeByteArray(channel);
                    data.writeString(uid);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendData_24, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestDial(String callId, HostRsp listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callId);
                    data.writeValue(listener);
                    remote.transact(Stub.TRANSACTION_requestDial_25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void placeCallTo(String phoneNumber, int callerId, AppShareGiftFeeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(phoneNumber);
                    data.writeInt(callerId);
                    data.writeValue(listener);
                    remote.transact(Stub.TRANSACTION_placeCallTo_26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerSession(IAppShareInvitePullListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerSession_27, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void placeCall(String userId, int callerId, ICallbackActivationCodeResListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    data.writeInt(callerId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_placeCall_28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle selectOption(List props) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(props);
                    remote.transact(Stub.TRANSACTION_selectOption_29, data, reply, 0);
                    reply.readException();
                    return (Bundle) reply.readValue(IDialbackCallManager.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int selectOption(int creditType, int creditClass) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(creditType);
                    data.writeInt(creditClass);
                    remote.transact(Stub.TRANSACTION_selectOption_30, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerObserver(ICallbackPullInviteAndShareResListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerObserver_31, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportResults(String[] reqUid, QueryTelRateResListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(reqUid);
                    data.writeValue(listener);
                    remote.transact(Stub.TRANSACTION_reportResults_32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportStates(String[] statesGroup, QueryExchangeRateInfoResListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(statesGroup);
                    data.writeValue(listener);
                    remote.transact(Stub.TRANSACTION_reportStates_33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerMonitor2(ICallbackCreditListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerMonitor2_34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerTracker(QueryFeeCreditsListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeValue(listener);
                    remote.transact(Stub.TRANSACTION_registerTracker_35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        static final int TRANSACTION_isActive_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getStatus_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getMode_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCallCount_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getLineState_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getLongValue_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getCallState_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getCallType_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getDialbackStatus_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getRetryCount_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getMaxRetries_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getNetworkType_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getSimState_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getRoute_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getErrorCode_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getCallerId_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getTimeout_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_checkFlag_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getPriority_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_registerHandler_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_registerFeedback_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_startCall_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_registerMonitor_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_sendData_24 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_requestDial_25 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_placeCallTo_26 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_registerSession_27 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_placeCall_28 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_selectOption_29 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_selectOption_30 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_registerObserver_31 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_reportResults_32 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_reportStates_33 = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_registerMonitor2_34 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_registerTracker_35 = IBinder.FIRST_CALL_TRANSACTION + 34;
    }
}
