/*
 * Reads the advertising id and the limit-tracking flag from the advertising id service over a raw
 * binder, marshalling Parcels by hand. fetchGaId checks permission and starts a thread. That
 * thread gets an AdServiceConnection from bindAdService, waits in takeBinder for the binder, and
 * wraps it with asInterface to call the service. A non-empty id is stored under the instance lock,
 * which getGaId and setGAId also use.
 */
package com.cmcm.dmc.sdk.adid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.dmc.sdk.runtime.Logger2;
import com.cmcm.dmc.sdk.runtime.ReportPermission;

/**
 * 谷歌广告id的工具类。
 */
public class AdvertisingIdManager {
    private static AdvertisingIdManager instance = null;
    /**
     * Empty until a fetch succeeds or setGAId is called. Once it is non-empty, fetchGaId returns
     * at once.
     */
    private String gaId = "";
    /**
     * Written only by the worker thread, together with gaId and under the same lock.
     */
    private boolean limitAdTracking = false;

    /**
     * Each call writes the service's interface token and transacts a fixed code (1 for the id, 2
     * for the flag). readException then rethrows any remote failure before the reply is read.
     */
    private static class AdIdServiceProxy implements AdIdService {
        private IBinder remote;
        AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }
        @Override
        public IBinder asBinder() {
            return remote;
        }
        @Override
        public boolean isLimitAdTrackingEnabled(boolean limit) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Starts true and becomes false only when the reply int is 0 or a SecurityException is
            // thrown. Any non-zero reply therefore gives true.
            boolean flag = true;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(limit ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    flag = false;
                }
            } catch (SecurityException e) {
                flag = false;
            } finally {
                // Both parcels come from the pool and go back to it on every path, including when
                // a RemoteException is thrown.
                reply.recycle();
                data.recycle();
            }
            return flag;
        }
        @Override
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
    /**
     * Returns null for a null binder. It returns the local object when the binder lives in this
     * process and implements AdIdService; otherwise it wraps the binder in a proxy.
     */
    public static IInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iface = obj.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iface != null && iface instanceof AdIdService) {
            return iface;
        }
        return new AdIdServiceProxy(obj);
    }

    private AdvertisingIdManager() {
    };

    public static AdvertisingIdManager getInstance() {
        if (instance == null) {
            instance = new AdvertisingIdManager();
        }
        return instance;
    }

    /**
     * Returns null when the Play Store package is missing, when binding fails, or when binding
     * throws SecurityException.
     */
    static AdServiceConnection bindAdService(Context context) {
        AdServiceConnection adServiceConnection = null;
        PackageManager pm = context.getPackageManager();
        try {
            // Only checks that this package is installed; the returned info is discarded.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return adServiceConnection;
        }

        adServiceConnection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        // Setting the package makes the intent explicit, so only that package's service can match
        // it.
        intent.setPackage("com.google.android.gms");
        try {
            // BIND_AUTO_CREATE starts the service if needed. When this returns true, the caller
            // holds the binding and has to unbind it.
            boolean bound = context.bindService(intent, adServiceConnection, Context.BIND_AUTO_CREATE);
            if (bound) {
                return adServiceConnection;
            }
        } catch (SecurityException e) {}
        return null;
    }

    /**
     * Skips all work if an id is already held. The blocking takeBinder and the binder calls run on
     * a new thread, so the caller does not wait.
     */
    public void fetchGaId(final Context context) {
        if (!TextUtils.isEmpty(this.gaId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ReportPermission.isGranted(context)) {
                    return;
                }
                AdServiceConnection connect = bindAdService(context);
                if (connect != null) {
                    String id = null;
                    boolean limitTracking = false;
                    try {
                        // Blocks until onServiceConnected delivers the binder.
                        AdIdService service = (AdIdService) asInterface(connect.takeBinder());
                        id = service.getId();
                        limitTracking = service.isLimitAdTrackingEnabled(false);
                    } catch (Exception ex) {
                        Logger2.debug("AdvertisingIdHelper", "" + ex.getMessage());
                    }
                    // A null or empty id leaves gaId and limitAdTracking as they were.
                    if (!TextUtils.isEmpty(id)) {
                        synchronized (AdvertisingIdManager.this) {
                            gaId = id;
                            limitAdTracking = limitTracking;
                        }
                    }
                    // Unbinds whether or not the calls succeeded. An IllegalArgumentException from
                    // the unbind is ignored.
                    try {
                        context.unbindService(connect);
                    } catch (IllegalArgumentException e) {
                        // ignore
                    }
                }
            }
        }).start();
    }

    public synchronized String getGaId() {
        return gaId;
    }

    public synchronized void setGAId(String gaId) {
        this.gaId = gaId;
    }
}
