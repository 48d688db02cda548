/*
 * Binder interface that lets another process drive the invite countdown: query its state, start it
 * with requestInvite, register an InviteCountDownListener, and read or change several stored
 * counters. Stub, which InviteFriendService extends, gets each call in onTransact, checks the
 * interface token, reads arguments in the order Proxy wrote them, calls the matching method and
 * writes the result; Proxy does the reverse for callers holding a remote binder. Each method has
 * its own code from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 13, and booleans travel as
 * ints, 1 for true and 0 for false. Adding or reordering a method means changing the code table,
 * onTransact and Proxy together.
 */
package com.cmcm.invite2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.request.CMResultListener;

public interface InviteFriend extends IInterface {
    public static abstract class Stub extends Binder implements InviteFriend {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // asInterface gives callers in the same process this object and they skip Parcel
            // marshalling.
            this.attachInterface(this, "com.cmcm.invitefriend.IInviteFriend");
        }

        /**
         * A null binder gives null, a local object registered under this descriptor is returned
         * directly, and any other binder is wrapped in a Proxy.
         */
        public static InviteFriend asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.cmcm.invitefriend.IInviteFriend");
            if (iin != null && iin instanceof InviteFriend) {
                return (InviteFriend) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments, calls the method, writes the no-exception
         * marker and then any result, and returns true to mark the code handled;
         * INTERFACE_TRANSACTION only writes the descriptor.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
               int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.cmcm.invitefriend.IInviteFriend");
                    return true;
                }
                case TRANSACTION_isInviteAvailable: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    boolean _result = this.isInviteAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setInviteEnabled: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    // Any non-zero int decodes as true, matching Proxy, which writes 1 or 0.
                    boolean _arg0 = (0 != data.readInt());
                    this.setInviteEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestInvite: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    CMResultListener _arg1;
                     // The caller's result listener arrives as a binder and is converted with
                     // CMResultListener.Stub.asInterface.
                     _arg1 = CMResultListener.Stub.asInterface(data.readStrongBinder());
                    // The reply is written as soon as requestInvite returns, before the server
                    // answers, because InviteController does that work on a pool thread; the
                    // outcome reaches the caller later through the listener.
                    this.requestInvite(_arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelInvite: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    this.cancelInvite();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setCountDownListener : {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    InviteCountDownListener _arg1;
                    // A null binder clears the listener, and a remote one is wrapped in a Proxy
                    // whose calls go back to the caller's process.
                    _arg1 = InviteCountDownListener.Stub.asInterface(data.readStrongBinder());
                    this.setCountDownListener(_arg1);
                    reply.writeNoException();
                    return true;
                }
                
                case TRANSACTION_setDelayTime: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    // In InviteFriendService this value is added to the lucky-wheel click count.
                    this.setDelayTime(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInviteCount: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    int appCount = this.getInviteCount();
                    reply.writeNoException();
                    reply.writeInt(appCount);
                    return true;
                }
                case TRANSACTION_isCountdownExpired: { 
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    boolean bool = this.isCountdownExpired();
                    reply.writeNoException();
                    reply.writeInt(bool?1:0);
                    return true;
                }
                case TRANSACTION_canStart: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    boolean bool = this.canStart();
                    reply.writeNoException();
                    reply.writeInt(bool?1:0);
                    return true;
                }
                case TRANSACTION_shouldShowInvite: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    boolean bool = this.shouldShowInvite();
                    reply.writeNoException();
                    reply.writeInt(bool?1:0);
                    return true;
                }
                
                case TRANSACTION_isCountingDown: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    boolean bool = this.isCountingDown();
                    reply.writeNoException();
                    reply.writeInt(bool?1:0);
                    return true;
                }
                case TRANSACTION_resetState: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    this.resetState();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDelayTime: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    int delayTime = this.getDelayTime();
                    reply.writeNoException();
                    reply.writeInt(delayTime);
                    return true;
                }
                case TRANSACTION_getLimit: {
                    data.enforceInterface("com.cmcm.invitefriend.IInviteFriend");
                    int limit = this.getLimit();
                    reply.writeNoException();
                    reply.writeInt(limit);
                    return true;
                }
                // Unknown codes fall through to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Caller-side implementation used when asInterface gets a binder from another process;
         * each method writes the token, then its arguments, makes a two-way transaction and reads
         * the reply in the order onTransact wrote it.
         */
        private static class Proxy implements InviteFriend {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * The reply holds the no-exception marker then one int; readException rethrows a
             * remote failure before the int is read as a boolean.
             */
            @Override
            public boolean isInviteAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_isInviteAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setInviteEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    // Sent as 1 or 0 because the Stub side reads an int.
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setInviteEnabled, _data, _reply, 0);
                    _reply.readException();
                    return;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public void requestInvite(CMResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    // A null listener is written as a null binder.
                    _data.writeStrongBinder((listener != null)?listener.asBinder():null);
                    remote.transact(Stub.TRANSACTION_requestInvite, _data, _reply, 0);
                    _reply.readException();
                    return;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token; InviteFriendService's cancelInvite does nothing, so a running
             * countdown continues.
             */
            @Override
            public void cancelInvite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_cancelInvite, _data, _reply, 0);
                    _reply.readException();
                    return;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public void setCountDownListener(InviteCountDownListener listener) 
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    _data.writeStrongBinder((listener != null)?listener.asBinder():null);
                    remote.transact(Stub.TRANSACTION_setCountDownListener, _data, _reply, 0);
                    _reply.readException();
                    return;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDelayTime(int delay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    _data.writeInt(delay);
                    remote.transact(Stub.TRANSACTION_setDelayTime, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public int getInviteCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_getInviteCount, _data, _reply, 0);
                    _reply.readException();
                    // The int follows the no-exception marker; the finally block still recycles
                    // both Parcels after this return.
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCountdownExpired() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_isCountdownExpired, _data, _reply, 0);
                    _reply.readException();
                    return 0 !=  _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean canStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_canStart, _data, _reply, 0);
                    _reply.readException();
                    return  0 !=  _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean shouldShowInvite() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_shouldShowInvite, _data, _reply, 0);
                    _reply.readException();
                    return  0 !=  _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCountingDown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_isCountingDown, _data, _reply, 0);
                    _reply.readException();
                    return  0 !=  _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public void resetState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_resetState, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDelayTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_getDelayTime, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public int getLimit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.cmcm.invitefriend.IInviteFriend");
                    remote.transact(Stub.TRANSACTION_getLimit, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, the first code open to application
         * methods; Stub and Proxy must be built with the same table.
         */
        static final int TRANSACTION_isInviteAvailable = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setInviteEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestInvite = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cancelInvite = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setCountDownListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        
        static final int TRANSACTION_setDelayTime = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getInviteCount = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_isCountdownExpired = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_canStart = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_shouldShowInvite = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_isCountingDown = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_resetState = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getDelayTime = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getLimit = IBinder.FIRST_CALL_TRANSACTION + 13;
    }
    
    /**
     * 是否可以打开邀请窗口
     * @throws RemoteException
     */
    boolean isInviteAvailable() throws RemoteException;
    
    /**
     * 设置可用状态
     * @param enabled
     * @throws RemoteException
     */
    void setInviteEnabled(boolean enabled) throws RemoteException;

    /**
     * 请求邀请好友
     * @param listener
     * @throws RemoteException
     */
    void requestInvite(CMResultListener listener) throws RemoteException;

    /**
     * 取消邀请好友
     * @throws RemoteException
     */
    void cancelInvite() throws RemoteException;
    
    /**
     * 倒计时监听
     * @param listener
     * @throws RemoteException
     */
    void setCountDownListener(InviteCountDownListener listener) throws RemoteException;
    
    /**
     * InviteFriendService adds this value to the stored lucky-wheel click count, which
     * shouldShowInvite needs to be at least 2.
     */
    void setDelayTime(int delaytime) throws RemoteException;


    /**
     * InviteFriendService returns the lucky-wheel click count that setDelayTime raises.
     */
    int getInviteCount() throws RemoteException;
    
    /**
     * True once a joined countdown's start lies at least its speed-up time in the past.
     */
    boolean isCountdownExpired() throws RemoteException;

    /**
     * False once requestInvite has set the notify flag; before that, the same as shouldShowInvite.
     */
    boolean canStart() throws RemoteException;

    boolean shouldShowInvite() throws RemoteException;

    /**
     * Reports the joined flag requestInvite sets; the timer finishing does not change it.
     */
    boolean isCountingDown() throws RemoteException;

    
    /**
     * InviteFriendService marks the invite dialog as shown through ServiceSpManager.
     */
    void resetState() throws RemoteException;

    
    /**
     * InviteFriendService returns the points total that InviteController.recordInviteAction adds
     * to.
     */
    int getDelayTime() throws RemoteException;
    
    /**
     * InviteFriendService returns the invite count that recordInviteAction increments.
     */
    int getLimit() throws RemoteException;

}
