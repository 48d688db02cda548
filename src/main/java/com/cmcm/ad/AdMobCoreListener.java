package com.cmcm.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Codes are FIRST_CALL_TRANSACTION plus 0 for isAdReady, 1 for onStart and 2 for setMainListener.
 * The stub and proxy must agree on them and on the descriptor.
 */
public interface AdMobCoreListener extends IInterface {
    public boolean isAdReady() throws RemoteException;
    public void onStart() throws RemoteException;
    public void setMainListener(AdMobMainListener adMobMainListener) throws RemoteException;
    
    public static abstract class AdMobCoreListenerStub extends Binder implements AdMobCoreListener {
        public AdMobCoreListenerStub() {
            this.attachInterface(this, "com.cmcm.ad.AdMobCoreListener");
        }

        /**
         * A local binder gives the object itself and a remote one a proxy. Null gives null.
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int i1) throws RemoteException {
            boolean b;
            // Each case checks the interface token before reading arguments. Unknown codes go to
            // Binder's default handling.
            switch (i) {
                case INTERFACE_TRANSACTION:
                    parcel1.writeString("com.cmcm.ad.AdMobCoreListener");
                    return true;
                case FIRST_CALL_TRANSACTION:
                    parcel.enforceInterface("com.cmcm.ad.AdMobCoreListener");
                    b = isAdReady();
                    parcel1.writeNoException();
                    // The boolean travels as an int after the exception header: 1 for true, 0 for
                    // false.
                    parcel1.writeInt(b ? 1 : 0);
                    return true;
                case FIRST_CALL_TRANSACTION + 1:
                    parcel.enforceInterface("com.cmcm.ad.AdMobCoreListener");
                    onStart();
                    parcel1.writeNoException();
                    return true;
                case FIRST_CALL_TRANSACTION + 2:
                    parcel.enforceInterface("com.cmcm.ad.AdMobCoreListener");
                    // A null binder arrives here as a null listener.
                    setMainListener(AdMobMainListener.AdMobMainListenerStub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel1, i1);
            }
        }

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
                // Reads the exception header first, then the int. Any nonzero value counts as
                // true.
                boolean b = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.AdMobCoreListener");
                    this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        b = true;
                    }
                    return b;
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
                // A null listener goes out as a null binder, which the stub turns back into null.
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.AdMobCoreListener");
                    if (adMobMainListener != null) {
                        iBinder = adMobMainListener.asBinder();
                    }
                    // The listener travels as its binder, so calls made on it from the other side
                    // come back to this process.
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
