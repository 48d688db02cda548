/*
 * Defines the cross-process bubble API and its Binder plumbing. Callers get an IBubblesService
 * from Stub.asInterface: in the same process this is the Stub object itself, and elsewhere a Proxy
 * that packs each call into a Parcel and sends it with a transaction code. On the service side,
 * Stub.onTransact reads the code, checks the interface token, unpacks the arguments in the same
 * order and calls the matching abstract method. Codes 1 to 7 map to addBubble, setBubbleState,
 * removeBubble, showBubble, hideBubble, removeAllBubbles and isBound, and Proxy and onTransact
 * must agree on both the codes and the field order.
 */
package com.renretor.bubbles;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBubblesService extends IInterface {
    /**
     * x and y are sent after the two listener binders; param and either listener may be null.
     */
    void addBubble(BubbleLayoutParam param, IBubbleClickListener click, IBubbleMoveListener move, int x, int y) throws RemoteException;

    void hideBubble(int id) throws RemoteException;

    boolean isBound() throws RemoteException;

    void removeAllBubbles() throws RemoteException;

    void removeBubble(int id) throws RemoteException;

    void setBubbleState(int state) throws RemoteException;

    void showBubble(int id) throws RemoteException;

    /**
     * Base for the service implementation: subclasses supply the seven methods, and Stub does the
     * unpacking.
     */
    public static abstract class Stub extends Binder implements IBubblesService {
        /**
         * Token written first in every request and checked by enforceInterface, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.renretor.bubbles.IBubblesService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns it
            // directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process returns the Stub as it is, so calls
         * run directly with no Parcel, while a remote one gets wrapped in a new Proxy on each
         * call.
         */
        public static IBubblesService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof IBubblesService)) {
                return (IBubblesService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBubblesService {
            /**
             * Binder of the remote Stub; every method transacts on it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.renretor.bubbles.IBubblesService, android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.renretor.bubbles.IBubblesService
            public void addBubble(BubbleLayoutParam param, IBubbleClickListener click, IBubbleMoveListener move, int x, int y) throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading 1 or 0 tells onTransact whether a BubbleLayoutParam follows.
                    // Example: a null param sends only 0, and the receiver passes null on.
                    if (param != null) {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Listeners travel as binders so the service can call back into this process;
                    // a null listener is written as a null binder.
                    data.writeStrongBinder(click != null ? click.asBinder() : null);
                    data.writeStrongBinder(move != null ? move.asBinder() : null);
                    data.writeInt(x);
                    data.writeInt(y);
                    // Flags 0 makes a blocking two-way call, so reply holds the result when
                    // transact returns.
                    this.remote.transact(1, data, reply, 0);
                    // Throws here if the reply records an exception from the service side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.renretor.bubbles.IBubblesService
            public void setBubbleState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(state);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.renretor.bubbles.IBubblesService
            public void removeBubble(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(id);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.renretor.bubbles.IBubblesService
            public void showBubble(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(id);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.renretor.bubbles.IBubblesService
            public void hideBubble(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(id);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.renretor.bubbles.IBubblesService
            public void removeAllBubbles() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.renretor.bubbles.IBubblesService
            public boolean isBound() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    // The reply carries a 1 or 0 after the no-exception header, and any nonzero
                    // value reads as true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            BubbleLayoutParam bubbleLayoutParam;
            // This one code gets the descriptor string alone as its reply, and no method is
            // called.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // Rejects a request whose token differs from DESCRIPTOR before any
                        // argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bubbleLayoutParam = BubbleLayoutParam.CREATOR.createFromParcel(data);
                        } else {
                            bubbleLayoutParam = null;
                        }
                        // Java evaluates arguments left to right, so the click binder, move
                        // binder, x and y are read in the order Proxy wrote them.
                        addBubble(bubbleLayoutParam, IBubbleClickListener.Stub.asInterface(data.readStrongBinder()), IBubbleMoveListener.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        setBubbleState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        removeBubble(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        showBubble(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        hideBubble(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        removeAllBubbles();
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isBound = isBound();
                        reply.writeNoException();
                        // Written after writeNoException, matching the order Proxy.isBound reads.
                        reply.writeInt(isBound ? 1 : 0);
                        return true;
                    default:
                        // Unknown codes go to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }
}
