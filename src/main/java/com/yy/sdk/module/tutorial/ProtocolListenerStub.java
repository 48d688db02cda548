package com.yy.sdk.module.tutorial;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.StringResultListener;

/**
 * Binder side of the tutorial module (CallModule): the calls TutorialManager serves for the client
 * process (tutorial fetch, voice mode by phone, mic test report, float window, official phones).
 */
public abstract class ProtocolListenerStub extends Binder implements CallModule {

    public static final String DESCRIPTOR = "com.yy.sdk.module.tutorial.ProtocolListenerStub";
    static final int TRANSACTION_fetchTutorialIfNeeded = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_fetchVoiceModeByPhone = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_reportMicTestResult = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_fetchAppFloatWindow = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_fetchOfficialPhones = IBinder.FIRST_CALL_TRANSACTION + 4;

    public ProtocolListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void fetchTutorialIfNeeded(String[] deviceName, String[] deviceInfo) throws RemoteException;

    public abstract void fetchVoiceModeByPhone(String phoneNum, int flag, VoiceModeCallback callback) throws RemoteException;

    public abstract void reportMicTestResult(int[] deviceType, int[] voiceMode) throws RemoteException;

    public abstract void fetchAppFloatWindow(String[] keys, String[] values, VoiceModeCallback callback) throws RemoteException;

    public abstract void fetchOfficialPhones(String[] deviceName, String[] deviceInfo, StringResultListener listener) throws RemoteException;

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
            case TRANSACTION_fetchTutorialIfNeeded:
                data.enforceInterface(DESCRIPTOR);
                fetchTutorialIfNeeded(data.createStringArray(), data.createStringArray());
                reply.writeNoException();
                return true;
            case TRANSACTION_fetchVoiceModeByPhone:
                data.enforceInterface(DESCRIPTOR);
                fetchVoiceModeByPhone(data.readString(), data.readInt(), VoiceModeCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_reportMicTestResult:
                data.enforceInterface(DESCRIPTOR);
                reportMicTestResult(data.createIntArray(), data.createIntArray());
                reply.writeNoException();
                return true;
            case TRANSACTION_fetchAppFloatWindow:
                data.enforceInterface(DESCRIPTOR);
                fetchAppFloatWindow(data.createStringArray(), data.createStringArray(), VoiceModeCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_fetchOfficialPhones:
                data.enforceInterface(DESCRIPTOR);
                fetchOfficialPhones(data.createStringArray(), data.createStringArray(), StringResultListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
