package sg.bigo.sdk.call.ip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;

/**
 * The signalling side of app-to-app calls as the call controller uses it: it sends the call
 * messages (call out, answer, stop, exchange, ...) and reports the peer's messages to the listener
 * set with setCallListener. Results of 1 from callOut/answerCall mean failure. Stub is implemented
 * on the serving side (CallManager, in the service's process), and Proxy marshals calls from the
 * app's process.
 */
public interface CallService extends IInterface {
    abstract class Stub extends Binder implements CallService {
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.ip.CallService";
        static final int TRANSACTION_callOut = 1;
        static final int TRANSACTION_answerCall = 2;
        static final int TRANSACTION_stopCall = 3;
        static final int TRANSACTION_onUIStarted = 4;
        static final int TRANSACTION_onUIPing = 5;
        static final int TRANSACTION_ackCallMsg = 6;
        static final int TRANSACTION_exchangeInfo = 7;
        static final int TRANSACTION_regetMsList = 8;
        static final int TRANSACTION_getLinkInfo = 9;
        static final int TRANSACTION_setScreenSize = 10;
        static final int TRANSACTION_getDecoderConfig = 11;
        static final int TRANSACTION_setDecoderConfig = 12;
        static final int TRANSACTION_setCallListener = 13;
        static final int TRANSACTION_sendStat = 14;

        private static class Proxy implements CallService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends the request; the reply is read past its exception header. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private int callInt(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private boolean callBoolean(int code, Parcel data) throws RemoteException {
                return callInt(code, data) != 0;
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                call(code, data).recycle();
            }

            @Override
            public int callOut(int callId, String account, String calleeAccount, int modeSelf, int modePeer,
                    byte[] alertingMessage, byte[] reserve, CallParams params) throws RemoteException {
                Parcel data = request();
                data.writeInt(callId);
                data.writeString(account);
                data.writeString(calleeAccount);
                data.writeInt(modeSelf);
                data.writeInt(modePeer);
                data.writeByteArray(alertingMessage);
                data.writeByteArray(reserve);
                if (params != null) {
                    data.writeInt(1);
                    params.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                return callInt(TRANSACTION_callOut, data);
            }

            @Override
            public int answerCall(boolean answer, int callId, int mode) throws RemoteException {
                Parcel data = request();
                data.writeInt(answer ? 1 : 0);
                data.writeInt(callId);
                data.writeInt(mode);
                return callInt(TRANSACTION_answerCall, data);
            }

            @Override
            public boolean stopCall(int reason, int ssrcId, boolean isIdle) throws RemoteException {
                Parcel data = request();
                data.writeInt(reason);
                data.writeInt(ssrcId);
                data.writeInt(isIdle ? 1 : 0);
                return callBoolean(TRANSACTION_stopCall, data);
            }

            @Override
            public boolean onUIStarted(int ssrcId) throws RemoteException {
                Parcel data = request();
                data.writeInt(ssrcId);
                return callBoolean(TRANSACTION_onUIStarted, data);
            }

            @Override
            public boolean onUIPing(int callId) throws RemoteException {
                Parcel data = request();
                data.writeInt(callId);
                return callBoolean(TRANSACTION_onUIPing, data);
            }

            @Override
            public boolean ackCallMsg(int responseType) throws RemoteException {
                Parcel data = request();
                data.writeInt(responseType);
                return callBoolean(TRANSACTION_ackCallMsg, data);
            }

            @Override
            public boolean exchangeInfo(int peerUid, String cmd, String info, int callId) throws RemoteException {
                Parcel data = request();
                data.writeInt(peerUid);
                data.writeString(cmd);
                data.writeString(info);
                data.writeInt(callId);
                return callBoolean(TRANSACTION_exchangeInfo, data);
            }

            @Override
            public boolean regetMsList(int sid, int callId) throws RemoteException {
                Parcel data = request();
                data.writeInt(sid);
                data.writeInt(callId);
                return callBoolean(TRANSACTION_regetMsList, data);
            }

            /** linkInfo is filled in from the service's answer. */
            @Override
            public void getLinkInfo(LinkInfo linkInfo) throws RemoteException {
                Parcel reply = call(TRANSACTION_getLinkInfo, request());
                try {
                    LinkInfo answer = LinkInfo.CREATOR.createFromParcel(reply);
                    if (linkInfo != null) {
                        linkInfo.mIsLinkConnected = answer.mIsLinkConnected;
                        linkInfo.mLinkProxyIp = answer.mLinkProxyIp;
                        linkInfo.mLinkProxyPort = answer.mLinkProxyPort;
                        linkInfo.mLinkAuthUserName = answer.mLinkAuthUserName;
                        linkInfo.mLinkAuthPassword = answer.mLinkAuthPassword;
                    }
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setScreenSize(int width, int height) throws RemoteException {
                Parcel data = request();
                data.writeInt(width);
                data.writeInt(height);
                callVoid(TRANSACTION_setScreenSize, data);
            }

            @Override
            public int getDecoderConfig() throws RemoteException {
                return callInt(TRANSACTION_getDecoderConfig, request());
            }

            @Override
            public void setDecoderConfig(int decoderConfig) throws RemoteException {
                Parcel data = request();
                data.writeInt(decoderConfig);
                callVoid(TRANSACTION_setDecoderConfig, data);
            }

            @Override
            public void setCallListener(CallEvents.CallEventListener listener) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                callVoid(TRANSACTION_setCallListener, data);
            }

            @Override
            public void sendStat(int type, IPCallStat callStat, IPCallDotStat dotStat) throws RemoteException {
                Parcel data = request();
                data.writeInt(type);
                data.writeSerializable(callStat);
                data.writeSerializable(dotStat);
                callVoid(TRANSACTION_sendStat, data);
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Null for a null binder, the local object in the same process, else a Proxy. */
        public static CallService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallService) {
                return (CallService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_callOut || code > TRANSACTION_sendStat) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_callOut: {
                    int callId = data.readInt();
                    String account = data.readString();
                    String calleeAccount = data.readString();
                    int modeSelf = data.readInt();
                    int modePeer = data.readInt();
                    byte[] alertingMessage = data.createByteArray();
                    byte[] reserve = data.createByteArray();
                    CallParams params = data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null;
                    int result = callOut(callId, account, calleeAccount, modeSelf, modePeer, alertingMessage, reserve, params);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_answerCall: {
                    int result = answerCall(data.readInt() != 0, data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopCall: {
                    boolean result = stopCall(data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onUIStarted: {
                    boolean result = onUIStarted(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onUIPing: {
                    boolean result = onUIPing(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_ackCallMsg: {
                    boolean result = ackCallMsg(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_exchangeInfo: {
                    boolean result = exchangeInfo(data.readInt(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_regetMsList: {
                    boolean result = regetMsList(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLinkInfo: {
                    LinkInfo linkInfo = new LinkInfo();
                    getLinkInfo(linkInfo);
                    reply.writeNoException();
                    linkInfo.writeToParcel(reply, 0);
                    return true;
                }
                case TRANSACTION_setScreenSize:
                    setScreenSize(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDecoderConfig: {
                    int result = getDecoderConfig();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setDecoderConfig:
                    setDecoderConfig(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCallListener:
                    setCallListener(CallEvents.CallEventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default: {
                    int type = data.readInt();
                    IPCallStat callStat = (IPCallStat) data.readSerializable();
                    IPCallDotStat dotStat = (IPCallDotStat) data.readSerializable();
                    sendStat(type, callStat, dotStat);
                    reply.writeNoException();
                    return true;
                }
            }
        }
    }

    int callOut(int callId, String account, String calleeAccount, int modeSelf, int modePeer, byte[] alertingMessage,
            byte[] reserve, CallParams params) throws RemoteException;

    int answerCall(boolean answer, int callId, int mode) throws RemoteException;

    boolean stopCall(int reason, int ssrcId, boolean isIdle) throws RemoteException;

    boolean onUIStarted(int ssrcId) throws RemoteException;

    boolean onUIPing(int callId) throws RemoteException;

    boolean ackCallMsg(int responseType) throws RemoteException;

    boolean exchangeInfo(int peerUid, String cmd, String data, int callId) throws RemoteException;

    boolean regetMsList(int sid, int callId) throws RemoteException;

    void getLinkInfo(LinkInfo linkInfo) throws RemoteException;

    void setScreenSize(int width, int height) throws RemoteException;

    int getDecoderConfig() throws RemoteException;

    void setDecoderConfig(int decoderConfig) throws RemoteException;

    void setCallListener(CallEvents.CallEventListener listener) throws RemoteException;

    void sendStat(int type, IPCallStat callStat, IPCallDotStat dotStat) throws RemoteException;
}
