/*
 * Binder plumbing for a listener that receives two lists, or an error code, from another process.
 * asInterface returns the local object when the binder lives in the same process and a Proxy
 * otherwise. The Proxy writes the interface token and the arguments into a Parcel and sends a
 * one-way transaction. Stub.onTransact checks the token, unpacks the same arguments in the same
 * order, and calls the abstract method. Transaction code 1 carries the lists and code 2 the error.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IAppShareInvitePullListener extends IInterface {

   void onListsPulled(List firstList, List secondList) throws RemoteException;

   void onError(int errorCode) throws RemoteException;

   public abstract static class Stub extends Binder implements IAppShareInvitePullListener {

      /**
       * A null binder gives null. A local object of the right type is returned directly, so
       * same-process calls skip parceling.
       */
      public static IAppShareInvitePullListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.yy.sdk.dialback.IAppShareInvitePullListener");
            return local != null && local instanceof IAppShareInvitePullListener?(IAppShareInvitePullListener)local:new IAppShareInvitePullListener.Stub.Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            data.enforceInterface("com.yy.sdk.dialback.IAppShareInvitePullListener");
            // The Stub's own class loader resolves Parcelable or custom elements inside the lists,
            // and element types it cannot load fail here.
            ClassLoader classLoader = this.getClass().getClassLoader();
            ArrayList firstList = data.readArrayList(classLoader);
            ArrayList secondList = data.readArrayList(classLoader);
            this.onListsPulled(firstList, secondList);
            return true;
         case 2:
            data.enforceInterface("com.yy.sdk.dialback.IAppShareInvitePullListener");
            this.onError(data.readInt());
            return true;
         // Value of IBinder.INTERFACE_TRANSACTION: the caller asks for the descriptor, which is
         // written back into reply.
         case 1598968902:
            reply.writeString("com.yy.sdk.dialback.IAppShareInvitePullListener");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements IAppShareInvitePullListener {
         private IBinder mRemote;


         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onError(int errorCode) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.dialback.IAppShareInvitePullListener");
               data.writeInt(errorCode);
               // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and there is no reply
               // Parcel; exceptions in the receiver do not come back to the caller. The finally
               // block returns the Parcel to the pool even if transact throws.
               this.mRemote.transact(2, data, null, 1);
            } finally {
               data.recycle();
            }

         }

         public void onListsPulled(List firstList, List secondList) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.dialback.IAppShareInvitePullListener");
               // writeList stores each element with a type tag. readArrayList on the receiving
               // side yields ArrayLists with the elements in the same order.
               data.writeList(firstList);
               data.writeList(secondList);
               this.mRemote.transact(1, data, null, 1);
            } finally {
               data.recycle();
            }

         }
      }
   }
}
