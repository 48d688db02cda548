package com.yy.sdk.module.config;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Answer to a server config fetch (the built-in phone list): exactly one of the two methods is
 * called once per registration.
 */
public interface ServiceCallback extends IInterface {

    void onGetSuccess(int phoneType, List phoneList) throws RemoteException;

    void onGetFailed(int errorCode) throws RemoteException;
}
