/*
 * Callback half of the ad binder pair, with a single call, onAdEvent, sent as
 * FIRST_CALL_TRANSACTION. An instance reaches the other side through
 * AdMobCoreListener.setMainListener. There, the Stub's asInterface wraps the received binder in a
 * Proxy, so calling onAdEvent sends a transaction back to the process that owns the Stub.
 */
package com.cmcm.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdMobMainListener extends IInterface {
    public void onAdEvent() throws RemoteException;

    public abstract class  AdMobMainListenerStub extends Binder implements AdMobMainListener {
        public AdMobMainListenerStub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller is in the same process.
            this.attachInterface(this, "com.cmcm.ad.AdMobMainListener");
        }

        /**
         * Returns null for a null binder, the local object in the same process, and otherwise a
         * Proxy.
         */
        public static AdMobMainListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.cmcm.ad.AdMobMainListener");
                if (iInterface != null && iInterface instanceof AdMobMainListener) {
                    return (AdMobMainListener) iInterface;
                } else {
                    return new AdMobMainListenerProxy(iBinder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.cmcm.ad.AdMobMainListener");
                    return true;
                case FIRST_CALL_TRANSACTION:
                    // Rejects the call if the caller wrote a different interface token.
                    data.enforceInterface("com.cmcm.ad.AdMobMainListener");
                    onAdEvent();
                    // The call has no result, so the reply holds only the no-exception header that
                    // the Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class AdMobMainListenerProxy implements AdMobMainListener {
            private IBinder mRemote;

            AdMobMainListenerProxy (IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAdEvent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.AdMobMainListener");

                    // Flag 0 makes the call synchronous; the caller waits until onAdEvent has run
                    // on the remote side.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
