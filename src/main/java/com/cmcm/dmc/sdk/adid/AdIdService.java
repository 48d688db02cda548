package com.cmcm.dmc.sdk.adid;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the advertising id service, implemented here by AdIdServiceProxy.
 */
public interface AdIdService extends IInterface {
    // adid
    String getId() throws RemoteException;
    // true if advertising id is limited
    boolean isLimitAdTrackingEnabled(boolean limit) throws RemoteException;
}
