/*
 * Defines a Binder interface that reaches the client services across processes. Stub is the
 * receiving side: its constructor attaches itself under DESCRIPTOR, and onTransact maps each
 * transaction code to one interface method. It reads the arguments from data and writes the result
 * into reply. Proxy is the calling side: each method writes the interface token and the arguments
 * in the order Stub reads them, calls transact, then checks for a remote exception before reading
 * the result. asInterface chooses between the local object and a Proxy, so callers in the same
 * process skip marshalling.
 */
package com.cmcm.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.ad.ICMAdClient;
import com.cmcm.relation.RelationService;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.biz.im.IMReadStatusRequestParamBean;
import com.cmcm.util.config.ICMSharePreferenceClient;

import java.util.List;

/**
 *AIDL of client services.
 */
public interface ICMClient extends IInterface {

     ICMAdClient getAdService() throws RemoteException;

     String translate(String key) throws RemoteException;

     /**
      * Marshalled as the listener binder, the typed list, then notify as an int, which is the
      * order in which Stub reads them back.
      */
     void sendReadStatus(CMResultListener listener, List<IMReadStatusRequestParamBean> read_requests, boolean notify) throws RemoteException;

     RelationService getRelationService() throws RemoteException;

     ICMSharePreferenceClient getUtilService() throws RemoteException;

    abstract class Stub extends Binder implements ICMClient {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so
         * both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "com.cmcm.client.ICMClient";
        /**
         * Stub and Proxy must use the same code for each method; all five lie at or above
         * FIRST_CALL_TRANSACTION, which is 1.
         */
        static final int TRANSACTION_getAdService = 1;
        static final int TRANSACTION_translate = 2;
        static final int TRANSACTION_getRelationService = 3;
        static final int TRANSACTION_getUtilService =4;
        static final int TRANSACTION_sendReadStatus = 5;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this,DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder owned by this process returns the Stub itself with no
         * marshalling, and any other binder gets a new Proxy on every call.
         */
        public static ICMClient asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof ICMClient) {
                return (ICMClient) iface;
            } else {
                return new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                // Answers a caller asking which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAdService:{
                    // Throws SecurityException when the token written by the caller does not equal
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    final ICMAdClient service = this.getAdService();
                    // Written before the result because Proxy calls readException before reading
                    // any value.
                    reply.writeNoException();
                    // A null service goes out as a null binder.
                    reply.writeStrongBinder((service != null)?service.asBinder():null);
                    return true;
                }
                case TRANSACTION_translate:{
                    data.enforceInterface(DESCRIPTOR);
                    final String key = data.readString();
                    final String value = this.translate(key);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }
                case TRANSACTION_getRelationService: {
                    data.enforceInterface(DESCRIPTOR);
                    final RelationService service = this.getRelationService();
                    reply.writeNoException();
                    reply.writeStrongBinder((service != null) ? service.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getUtilService: {
                    data.enforceInterface(DESCRIPTOR);
                    final ICMSharePreferenceClient service = this.getUtilService();
                    reply.writeNoException();
                    reply.writeStrongBinder((service != null) ? service.asBinder() : null);
                    return true;
                }
                case TRANSACTION_sendReadStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    final CMResultListener listener = CMResultListener.Stub.asInterface(data.readStrongBinder());
                    // Across processes the list is rebuilt from the parcel through the element
                    // CREATOR, so the in-place edits ClientService makes stay on this side.
                    final List<IMReadStatusRequestParamBean> params = data.createTypedArrayList(IMReadStatusRequestParamBean.CREATOR);
                    // Any nonzero int means true, matching the 1 or 0 that Proxy writes.
                    final boolean sync =data.readInt() != 0;
                    this.sendReadStatus(listener, params, sync);
                    reply.writeNoException();
                    return true;

                }
            }
            // Unknown codes fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Runs in the calling process and turns each method into a blocking transaction on remote.
         */
        private static class Proxy implements ICMClient {
            private IBinder remote;
            Proxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ICMAdClient getAdService() throws RemoteException {
                // Both parcels come from Parcel's pool and go back in finally, even when transact
                // or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call wait until the other side's onTransact has filled
                    // reply.
                    remote.transact(TRANSACTION_getAdService,data,reply,0);
                    // Rethrows an exception that the service wrote in place of writeNoException.
                    reply.readException();
                    return ICMAdClient.Stub.asInterface(reply.readStrongBinder());
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public String translate(String key) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_translate,data,reply,0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public RelationService getRelationService() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRelationService,data,reply,0);
                    reply.readException();
                    return RelationService.Stub.asInterface(reply.readStrongBinder());
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ICMSharePreferenceClient getUtilService() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUtilService,data,reply,0);
                    reply.readException();
                    return ICMSharePreferenceClient.ClientStub.asInterface(reply.readStrongBinder());
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendReadStatus(CMResultListener listener, List<IMReadStatusRequestParamBean> read_requests, boolean notify) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    data.writeTypedList(read_requests);
                    data.writeInt(notify ? 1 : 0);
                    remote.transact(TRANSACTION_sendReadStatus,data,reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
