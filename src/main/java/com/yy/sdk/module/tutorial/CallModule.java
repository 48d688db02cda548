package com.yy.sdk.module.tutorial;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.StringResultListener;

/**
 * The call module of the service: the tutorial, voice-mode, mic-test, float-window and
 * official-phone requests TutorialManager serves (ProtocolListenerStub is its service side).
 */
public interface CallModule extends IInterface {

    void fetchTutorialIfNeeded(String[] deviceName, String[] deviceInfo) throws RemoteException;

    void fetchVoiceModeByPhone(String phoneNum, int flag, VoiceModeCallback callback) throws RemoteException;

    void reportMicTestResult(int[] deviceType, int[] voiceMode) throws RemoteException;

    void fetchAppFloatWindow(String[] keys, String[] values, VoiceModeCallback callback) throws RemoteException;

    void fetchOfficialPhones(String[] deviceName, String[] deviceInfo, StringResultListener listener) throws RemoteException;

    final class Stub {

        private Stub() {
        }

        /** The service's own module in its process, else a proxy of the transactions ProtocolListenerStub serves. */
        public static CallModule asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ProtocolListenerStub.DESCRIPTOR);
            if (iin instanceof CallModule) {
                return (CallModule) iin;
            }
            return new Proxy(obj);
        }
    }

    final class Proxy implements CallModule {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void fetchTutorialIfNeeded(String[] deviceName, String[] deviceInfo) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(ProtocolListenerStub.DESCRIPTOR);
            data.writeStringArray(deviceName);
            data.writeStringArray(deviceInfo);
            call(ProtocolListenerStub.TRANSACTION_fetchTutorialIfNeeded, data);
        }

        @Override
        public void fetchVoiceModeByPhone(String phoneNum, int flag, VoiceModeCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(ProtocolListenerStub.DESCRIPTOR);
            data.writeString(phoneNum);
            data.writeInt(flag);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            call(ProtocolListenerStub.TRANSACTION_fetchVoiceModeByPhone, data);
        }

        @Override
        public void reportMicTestResult(int[] deviceType, int[] voiceMode) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(ProtocolListenerStub.DESCRIPTOR);
            data.writeIntArray(deviceType);
            data.writeIntArray(voiceMode);
            call(ProtocolListenerStub.TRANSACTION_reportMicTestResult, data);
        }

        @Override
        public void fetchAppFloatWindow(String[] keys, String[] values, VoiceModeCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(ProtocolListenerStub.DESCRIPTOR);
            data.writeStringArray(keys);
            data.writeStringArray(values);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            call(ProtocolListenerStub.TRANSACTION_fetchAppFloatWindow, data);
        }

        @Override
        public void fetchOfficialPhones(String[] deviceName, String[] deviceInfo, StringResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(ProtocolListenerStub.DESCRIPTOR);
            data.writeStringArray(deviceName);
            data.writeStringArray(deviceInfo);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            call(ProtocolListenerStub.TRANSACTION_fetchOfficialPhones, data);
        }

        /** Two-way, as ProtocolListenerStub answers every call with no exception. */
        private void call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
