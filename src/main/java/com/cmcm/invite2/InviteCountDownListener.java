/*
 * Binder interface through which the countdown reports to a listener that may live in another
 * process: InviteController calls onCountDownTick about once a second with the remaining seconds
 * and the points value from calcProgress, then onCountDownFinish. Proxy packs each call into a
 * Parcel under the shared descriptor and a transaction code, and Stub.onTransact unpacks it in the
 * same order before calling the implementation. Both sides must agree on the codes and on writing
 * the int before the long.
 */
package com.cmcm.invite2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 30分钟倒计时过程的监听器
 *
 */
public interface InviteCountDownListener extends IInterface
{
    /**
     * Receiving side; a listener implementation extends it, and InviteFriend.Stub turns an
     * incoming binder into a listener through asInterface.
     */
    public static abstract class Stub extends Binder implements InviteCountDownListener
    {
        static final int TRANSACTION_onCountDownTick = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCountDownFinish = IBinder.FIRST_CALL_TRANSACTION + 1;
        
        /**
         * Returns null for a null binder, the local object when the binder answers this descriptor
         * with one, and otherwise a Proxy that makes remote calls.
         */
        public static InviteCountDownListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.cmcm.invitefriend.IInviteCountDownListener");
            if (iin != null && iin instanceof InviteCountDownListener)
            {
                return (InviteCountDownListener) iin;
            }
            return new Proxy(obj);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.cmcm.invitefriend.IInviteCountDownListener");
                return true;
            }
            case TRANSACTION_onCountDownTick: {
                // Checks the token Proxy wrote with writeInterfaceToken before any argument is
                // read.
                data.enforceInterface("com.cmcm.invitefriend.IInviteCountDownListener");
                int _arg0 = data.readInt();
                long _arg1 = data.readLong();
                this.onCountDownTick(_arg0,_arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onCountDownFinish: {
                data.enforceInterface("com.cmcm.invitefriend.IInviteCountDownListener");
                this.onCountDownFinish();
                reply.writeNoException();
                return true;
            }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy implements InviteCountDownListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Flags 0 makes a two-way call that waits for the reply; readException rethrows an
             * exception the receiving side reported, and the finally block recycles both Parcels
             * on every path.
             */
            @Override
            public void onCountDownTick(int time, long percent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteCountDownListener");
                    _data.writeInt(time);
                    _data.writeLong(percent);
                    remote.transact(Stub.TRANSACTION_onCountDownTick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCountDownFinish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteCountDownListener");
                    remote.transact(Stub.TRANSACTION_onCountDownFinish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
        }
    }
    
    /**
     * 每次更新(1000ms)的时候调用。
     * @param time
     * @param percent
     * @throws RemoteException
     */
    void onCountDownTick(int time, long percent) throws RemoteException;
    
    /**
     * 倒计时结束
     * @throws RemoteException
     */
    void onCountDownFinish() throws RemoteException;

}
