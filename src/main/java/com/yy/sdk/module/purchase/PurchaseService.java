package com.yy.sdk.module.purchase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the purchase module in YYService (PurchaseManager): the product list,
 * creating, cancelling and verifying orders with the app's purchase server, and the order
 * history. Nothing is paid here: an order counts as paid only when the server verifies it.
 */
public interface PurchaseService extends IInterface {
    int getProductList(ProductListListener productListCallback) throws RemoteException;

    int getOrderId(String productID, String orderKey, int quantity, String receipt, String currency, OrderIdListener orderIdCallback) throws RemoteException;

    int cancelOrder(long orderID, CancelOrderListener orderIdCallback) throws RemoteException;

    int verifyOrder(long googleOrderId, String googleToken, String productID, String packageName, VerifyOrderListener verifyOrderCallback) throws RemoteException;

    int queryHistoryOrder(int pageIndex, int pageSize, QueryHistoryOrderListener callback) throws RemoteException;

    public static abstract class Stub extends Binder implements PurchaseService {
        private static final String DESCRIPTOR = "com.yy.sdk.module.purchase.PurchaseService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PurchaseService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PurchaseService) {
                return (PurchaseService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProductList_1: {
                    data.enforceInterface(DESCRIPTOR);
                    ProductListListener arg0 = ProductListListener.Stub.asInterface(data.readStrongBinder());
                    int result = this.getProductList(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getOrderId_2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int arg2 = data.readInt();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    OrderIdListener arg5 = OrderIdListener.Stub.asInterface(data.readStrongBinder());
                    int result = this.getOrderId(arg0, arg1, arg2, arg3, arg4, arg5);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_cancelOrder_3: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    CancelOrderListener arg1 = CancelOrderListener.Stub.asInterface(data.readStrongBinder());
                    int result = this.cancelOrder(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_verifyOrder_4: {
                    data.enforceInterface(DESCRIPTOR);
                    long arg0 = data.readLong();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    VerifyOrderListener arg4 = VerifyOrderListener.Stub.asInterface(data.readStrongBinder());
                    int result = this.verifyOrder(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryHistoryOrder_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    QueryHistoryOrderListener arg2 = QueryHistoryOrderListener.Stub.asInterface(data.readStrongBinder());
                    int result = this.queryHistoryOrder(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PurchaseService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getProductList(ProductListListener productListCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(productListCallback != null ? productListCallback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getProductList_1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getOrderId(String productID, String orderKey, int quantity, String receipt, String currency, OrderIdListener orderIdCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(productID);
                    data.writeString(orderKey);
                    data.writeInt(quantity);
                    data.writeString(receipt);
                    data.writeString(currency);
                    data.writeStrongBinder(orderIdCallback != null ? orderIdCallback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getOrderId_2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int cancelOrder(long orderID, CancelOrderListener orderIdCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(orderID);
                    data.writeStrongBinder(orderIdCallback != null ? orderIdCallback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_cancelOrder_3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int verifyOrder(long googleOrderId, String googleToken, String productID, String packageName, VerifyOrderListener verifyOrderCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(googleOrderId);
                    data.writeString(googleToken);
                    data.writeString(productID);
                    data.writeString(packageName);
                    data.writeStrongBinder(verifyOrderCallback != null ? verifyOrderCallback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_verifyOrder_4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryHistoryOrder(int pageIndex, int pageSize, QueryHistoryOrderListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pageIndex);
                    data.writeInt(pageSize);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryHistoryOrder_5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        static final int TRANSACTION_getProductList_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getOrderId_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cancelOrder_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_verifyOrder_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_queryHistoryOrder_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
    }
}
