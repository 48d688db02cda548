package sg.bigo.sdk.call.ip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * The call signalling events the call service hands to the UI-side call controller, one per
 * signalling message (alerting, reject, accept, end, start AV, ...).
 */
public interface CallEvents {
    void onAlerting(CallAlertingInfo callAlertingInfo) throws RemoteException;

    void onReject(CallRejectInfo callRejectInfo) throws RemoteException;

    void onAccept(CallAcceptInfo callAcceptInfo) throws RemoteException;

    void onEnd(CallEndInfo callEndInfo) throws RemoteException;

    void onStartAV(CallStartAVInfo callStartAVInfo, PYYMediaServerInfo mediaServerInfo) throws RemoteException;

    void onIdle(int ssrcId, boolean isCaller) throws RemoteException;

    void onIncoming(CallStartUIInfo callStartUIInfo) throws RemoteException;

    void onExchange(CallExChangeInfo callExChangeInfo) throws RemoteException;

    void onRegetMediaServer(int sid, PYYMediaServerInfo mediaServerInfo) throws RemoteException;

    void onPing(int callId) throws RemoteException;

    void onEventReport(int callId, int eventType, long ts) throws RemoteException;

    void onEndEventReport(int callId, String account, int resId, long time) throws RemoteException;

    void onMissed(CallStartUIInfo callStartUIInfo) throws RemoteException;

    void onCallStatus(int ssrcId, int status, boolean doSwitchCall) throws RemoteException;

    void onConfig(MssdkCallConfigsInfo configsInfo) throws RemoteException;

    /**
     * The listener type the call service takes. Stub is implemented on the app's side (the call
     * controller), and Proxy carries the service's events to it from the service's process.
     */
    interface CallEventListener extends CallEvents, IInterface {
        abstract class Stub extends Binder implements CallEventListener {
            private static final String DESCRIPTOR = "sg.bigo.sdk.call.ip.CallEvents.CallEventListener";
            static final int TRANSACTION_onAlerting = 1;
            static final int TRANSACTION_onReject = 2;
            static final int TRANSACTION_onAccept = 3;
            static final int TRANSACTION_onEnd = 4;
            static final int TRANSACTION_onStartAV = 5;
            static final int TRANSACTION_onIdle = 6;
            static final int TRANSACTION_onIncoming = 7;
            static final int TRANSACTION_onExchange = 8;
            static final int TRANSACTION_onRegetMediaServer = 9;
            static final int TRANSACTION_onPing = 10;
            static final int TRANSACTION_onEventReport = 11;
            static final int TRANSACTION_onEndEventReport = 12;
            static final int TRANSACTION_onMissed = 13;
            static final int TRANSACTION_onCallStatus = 14;
            static final int TRANSACTION_onConfig = 15;

            private static class Proxy implements CallEventListener {
                private final IBinder remote;

                Proxy(IBinder remote) {
                    this.remote = remote;
                }

                @Override
                public IBinder asBinder() {
                    return remote;
                }

                private static Parcel request() {
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    return data;
                }

                /** A nullable parcelable: a 1/0 presence flag, then its contents. */
                private static void write(Parcel data, Parcelable value) {
                    if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                }

                private void send(int code, Parcel data) throws RemoteException {
                    Parcel reply = Parcel.obtain();
                    try {
                        remote.transact(code, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onAlerting(CallAlertingInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onAlerting, data);
                }

                @Override
                public void onReject(CallRejectInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onReject, data);
                }

                @Override
                public void onAccept(CallAcceptInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onAccept, data);
                }

                @Override
                public void onEnd(CallEndInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onEnd, data);
                }

                @Override
                public void onStartAV(CallStartAVInfo info, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    write(data, mediaServerInfo);
                    send(TRANSACTION_onStartAV, data);
                }

                @Override
                public void onIdle(int ssrcId, boolean isCaller) throws RemoteException {
                    Parcel data = request();
                    data.writeInt(ssrcId);
                    data.writeInt(isCaller ? 1 : 0);
                    send(TRANSACTION_onIdle, data);
                }

                @Override
                public void onIncoming(CallStartUIInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onIncoming, data);
                }

                @Override
                public void onExchange(CallExChangeInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onExchange, data);
                }

                @Override
                public void onRegetMediaServer(int sid, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
                    Parcel data = request();
                    data.writeInt(sid);
                    write(data, mediaServerInfo);
                    send(TRANSACTION_onRegetMediaServer, data);
                }

                @Override
                public void onPing(int callId) throws RemoteException {
                    Parcel data = request();
                    data.writeInt(callId);
                    send(TRANSACTION_onPing, data);
                }

                @Override
                public void onEventReport(int callId, int eventType, long ts) throws RemoteException {
                    Parcel data = request();
                    data.writeInt(callId);
                    data.writeInt(eventType);
                    data.writeLong(ts);
                    send(TRANSACTION_onEventReport, data);
                }

                @Override
                public void onEndEventReport(int callId, String account, int resId, long time) throws RemoteException {
                    Parcel data = request();
                    data.writeInt(callId);
                    data.writeString(account);
                    data.writeInt(resId);
                    data.writeLong(time);
                    send(TRANSACTION_onEndEventReport, data);
                }

                @Override
                public void onMissed(CallStartUIInfo info) throws RemoteException {
                    Parcel data = request();
                    write(data, info);
                    send(TRANSACTION_onMissed, data);
                }

                @Override
                public void onCallStatus(int ssrcId, int status, boolean doSwitchCall) throws RemoteException {
                    Parcel data = request();
                    data.writeInt(ssrcId);
                    data.writeInt(status);
                    data.writeInt(doSwitchCall ? 1 : 0);
                    send(TRANSACTION_onCallStatus, data);
                }

                /** The configs go as the ssrc and the key/value pairs. */
                @Override
                public void onConfig(MssdkCallConfigsInfo info) throws RemoteException {
                    Parcel data = request();
                    if (info != null) {
                        data.writeInt(1);
                        data.writeInt(info.ssrcid);
                        data.writeMap(info.mIntInfos);
                    } else {
                        data.writeInt(0);
                    }
                    send(TRANSACTION_onConfig, data);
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
            public static CallEventListener asInterface(IBinder binder) {
                if (binder == null) {
                    return null;
                }
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof CallEventListener) {
                    return (CallEventListener) local;
                }
                return new Proxy(binder);
            }

            private static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
                return data.readInt() != 0 ? creator.createFromParcel(data) : null;
            }

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                if (code < TRANSACTION_onAlerting || code > TRANSACTION_onConfig) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                switch (code) {
                    case TRANSACTION_onAlerting:
                        onAlerting(read(data, CallAlertingInfo.CREATOR));
                        break;
                    case TRANSACTION_onReject:
                        onReject(read(data, CallRejectInfo.CREATOR));
                        break;
                    case TRANSACTION_onAccept:
                        onAccept(read(data, CallAcceptInfo.CREATOR));
                        break;
                    case TRANSACTION_onEnd:
                        onEnd(read(data, CallEndInfo.CREATOR));
                        break;
                    case TRANSACTION_onStartAV: {
                        CallStartAVInfo info = read(data, CallStartAVInfo.CREATOR);
                        onStartAV(info, read(data, PYYMediaServerInfo.CREATOR));
                        break;
                    }
                    case TRANSACTION_onIdle:
                        onIdle(data.readInt(), data.readInt() != 0);
                        break;
                    case TRANSACTION_onIncoming:
                        onIncoming(read(data, CallStartUIInfo.CREATOR));
                        break;
                    case TRANSACTION_onExchange:
                        onExchange(read(data, CallExChangeInfo.CREATOR));
                        break;
                    case TRANSACTION_onRegetMediaServer: {
                        int sid = data.readInt();
                        onRegetMediaServer(sid, read(data, PYYMediaServerInfo.CREATOR));
                        break;
                    }
                    case TRANSACTION_onPing:
                        onPing(data.readInt());
                        break;
                    case TRANSACTION_onEventReport:
                        onEventReport(data.readInt(), data.readInt(), data.readLong());
                        break;
                    case TRANSACTION_onEndEventReport:
                        onEndEventReport(data.readInt(), data.readString(), data.readInt(), data.readLong());
                        break;
                    case TRANSACTION_onMissed:
                        onMissed(read(data, CallStartUIInfo.CREATOR));
                        break;
                    case TRANSACTION_onCallStatus:
                        onCallStatus(data.readInt(), data.readInt(), data.readInt() != 0);
                        break;
                    default: {
                        MssdkCallConfigsInfo info = null;
                        if (data.readInt() != 0) {
                            info = new MssdkCallConfigsInfo();
                            info.ssrcid = data.readInt();
                            data.readMap(info.mIntInfos, MssdkCallConfigsInfo.class.getClassLoader());
                        }
                        onConfig(info);
                        break;
                    }
                }
                reply.writeNoException();
                return true;
            }
        }
    }
}
