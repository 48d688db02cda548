/*
 * Binder interface written by hand in the AIDL pattern, with three calls: isAdReady, onStart and
 * setMainListener. On the receiving side, the Stub unpacks each incoming transaction in onTransact
 * and calls the matching method. On the calling side, the Proxy packs the arguments into Parcels
 * and sends them over the remote binder. The Stub and the Proxy must agree on the descriptor
 * string and on the codes: FIRST_CALL_TRANSACTION for isAdReady, +1 for onStart and +2 for
 * setMainListener. setMainListener hands over an AdMobMainListener binder, which gives the other
 * side a channel for calling back.
 */
package com.cmcm.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdMobCoreListener extends IInterface {
    public boolean isAdReady() throws RemoteException;
    public void onStart() throws RemoteException;
    public void setMainListener(AdMobMainListener adMobMainListener) throws RemoteException;
    
    public static abstract class AdMobCoreListenerStub extends Binder implements AdMobCoreListener {
        public AdMobCoreListenerStub() {
            // Registers this object under the descriptor. A queryLocalInterface call in the same
            // process then returns it directly, with no proxy.
            this.attachInterface(this, "com.cmcm.ad.AdMobCoreListener");
        }

        /**
         * Returns null for a null binder. A binder from the same process gives back its local
         * object; a remote one is wrapped in a Proxy.
         */
        public static AdMobCoreListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.cmcm.ad.AdMobCoreListener");
                if (iInterface != null && iInterface instanceof AdMobCoreListener) {
                    return (AdMobCoreListener) iInterface;
                } else {
                    return new AdMobCoreListenerProxy(iBinder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean ready;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cmcm.ad.AdMobCoreListener");
                    return true;
                case FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.cmcm.ad.AdMobCoreListener");
                    ready = isAdReady();
                    reply.writeNoException();
                    // The boolean crosses the boundary as 1 or 0, and the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                case FIRST_CALL_TRANSACTION + 1:
                    data.enforceInterface("com.cmcm.ad.AdMobCoreListener");
                    onStart();
                    reply.writeNoException();
                    return true;
                case FIRST_CALL_TRANSACTION + 2:
                    data.enforceInterface("com.cmcm.ad.AdMobCoreListener");
                    // A null binder in the parcel turns into a null listener through asInterface.
                    setMainListener(AdMobMainListener.AdMobMainListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which returns false for codes
                    // it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side stub. Each method obtains two Parcels, writes the interface token, calls
         * transact with the matching code and then reads the reply.
         */
        private static class AdMobCoreListenerProxy implements AdMobCoreListener{
            private IBinder mRemote;

            AdMobCoreListenerProxy (IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean isAdReady() throws RemoteException {
                boolean ready = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.AdMobCoreListener");
                    // Flag 0 makes the call synchronous, so this blocks until the remote side has
                    // written its reply.
                    this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        ready = true;
                    }
                    return ready;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.AdMobCoreListener");
                    this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMainListener(AdMobMainListener adMobMainListener) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.AdMobCoreListener");
                    // A null listener is sent as a null binder, and the Stub maps that back to
                    // null.
                    if (adMobMainListener != null) {
                        iBinder = adMobMainListener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}
