/*
 * Declares a client interface that is called across processes over Android Binder, together with
 * both ends of its wire format: a Stub that a service extends to receive calls, and a private
 * Proxy that callers in other processes use to send them. Each method has a fixed transaction code
 * from 1 to 68. The Proxy writes the interface token and then the arguments into a Parcel in a set
 * order; Stub.onTransact checks the token, reads the same fields back in the same order and calls
 * the real method. Getters and a few void methods wait for a reply that holds either an exception
 * or the result, while the login, bind and most setter calls are sent one-way and return at once.
 * Module results and listener arguments cross as binders and are wrapped again through their own
 * Stub.asInterface.
 */
package com.yy.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.client.ICMClient;
import com.cmcm.invite2.InviteFriend;
import com.cmcm.request.RequestResultListener;
import com.yy.sdk.account.LbsService;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.module.appuser.IAppUserManager;
import com.yy.sdk.module.buddy.LoginModule;
import com.yy.sdk.module.buddy.PushModule;
import com.yy.sdk.module.publicaccount.ServiceCallbackHost;
import com.yy.sdk.module.advert.ContactModule;
import com.yy.sdk.module.msg.IMsgManager;
import com.yy.sdk.module.msg.TransparentTransmitListener;
import com.yy.sdk.module.purchase.PurchaseService;
import com.yy.sdk.module.sipcall.ISipCall;
import com.yy.sdk.module.smsinvite.ISmsInviteManager;
import com.yy.sdk.module.tutorial.CallModule;
import com.yy.sdk.module.task.TaskModule;
import com.yy.sdk.module.unread.FileModule;
import com.yy.sdk.patch.IPatchManager;
import com.yy.sdk.service.BindMailListener;
import com.yy.sdk.service.FbBindResultListener;
import com.yy.sdk.service.FbLoginResultListener;
import com.yy.sdk.service.IForgotMailListener;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.IReloginMailListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.SendVerifyCodeToMailListener;
import com.yy.sdk.service.SignInWithMailListener;
import com.yy.sdk.service.SignUpWithMailListener;
import com.yy.sdk.service.TouristBindResultListener;
import com.yy.sdk.service.TouristLoginResultListener;
import com.yy.sdk.service.VerifyMailListener;
import com.yy.sdk.stat.IStatManager;
import com.yy.sdk.update.ChannelModule;

/**
 * Every method declares RemoteException because any call may cross a process boundary. Adding,
 * removing or reordering a method means changing three places together: this declaration, its case
 * in onTransact and its Proxy method. The code number and the field order must stay identical on
 * both sides.
 */
public interface IYYClient extends IInterface {
   /**
    * Transaction 1, two-way: the caller blocks until the service answers. If the service returns
    * null, a null binder is written into the reply.
    */
   IYYConfig getConfig() throws RemoteException;

   /**
    * Transaction 2, two-way. The reply binder is wrapped with LbsService.Stub.asInterface before
    * it is returned.
    */
   LbsService getNotifier() throws RemoteException;

   /**
    * Transaction 3, two-way. The result type is ILinkd, and the reply binder is wrapped by
    * ILinkd.Stub.asInterface.
    */
   ILinkd getStorage() throws RemoteException;

   /**
    * Transaction 4, two-way. Yields an ICMClient wrapped from the reply binder.
    */
   ICMClient getPushChannel() throws RemoteException;

   /**
    * Transaction 5, two-way. Yields an IDialbackCallManager wrapped from the reply binder.
    */
   IDialbackCallManager getDialbackService() throws RemoteException;

   /**
    * Transaction 6, one-way: the call returns as soon as the parcel is handed to the binder
    * driver. Any outcome must therefore come back through listener, and exceptions thrown inside
    * the service never reach this caller. Arguments travel in declaration order, with flag encoded
    * as an int 1 or 0.
    */
   void loginWithTokenAndExtras(long uid, byte[] token, boolean flag, ILoginResultListener listener, String[] extraKeys, String[] extraValues, String extra) throws RemoteException;

   /**
    * Transaction 7, one-way. Both listeners are sent, listener first, and the service side
    * restores them in that same order.
    */
   void loginWithAccountInfo(String first, String second, String third, String fourth, ILoginResultListener listener, ILoginResultListener secondListener) throws RemoteException;

   /**
    * Transaction 8, one-way. Same layout as transaction 6 up to and including the listener, but
    * without the two string arrays and the trailing string.
    */
   void loginWithToken(long uid, byte[] token, boolean flag, ILoginResultListener listener) throws RemoteException;

   /**
    * Transaction 9, one-way. Carries the two strings followed by the listener binder.
    */
   void loginWithPassword(String account, String password, ILoginResultListener listener) throws RemoteException;

   /**
    * Transaction 10, one-way. The extra string sits in the slot where transaction 8 puts its
    * boolean, before the listener.
    */
   void loginWithTokenAndString(long uid, byte[] token, String extra, ILoginResultListener listener) throws RemoteException;

   /**
    * Transaction 11, one-way. The listener is the only payload after the interface token.
    */
   void touristLogin(TouristLoginResultListener listener) throws RemoteException;

   /**
    * Transaction 12, one-way. Carries five strings and then the listener.
    */
   void touristBind(String first, String second, String third, String fourth, String fifth, TouristBindResultListener listener) throws RemoteException;

   /**
    * Transaction 13, one-way. Carries a token string and two listeners, with fbListener written
    * before listener.
    */
   void fbLogin(String token, FbLoginResultListener fbListener, ILoginResultListener listener) throws RemoteException;

   /**
    * Transaction 14, one-way, with six strings and a listener. fbBindAlternate (transaction 16)
    * has the same signature and parcel layout and differs only in its code. Swapping the two codes
    * on one side would route each call to the other method with no error.
    */
   void fbBind(String first, String second, String third, String fourth, String fifth, String sixth, FbBindResultListener listener) throws RemoteException;

   /**
    * Transaction 15, one-way. Like transaction 13, with an extra string written right after the
    * token.
    */
   void fbLoginWithExtra(String token, String extra, FbLoginResultListener fbListener, ILoginResultListener listener) throws RemoteException;

   void fbBindAlternate(String first, String second, String third, String fourth, String fifth, String sixth, FbBindResultListener listener) throws RemoteException;

   /**
    * Transaction 17, one-way with no arguments. This call alone cannot tell the caller when, or
    * whether, logout finished.
    */
   void logout() throws RemoteException;

   /**
    * Transaction 18, one-way with no arguments.
    */
   void disconnect() throws RemoteException;

   /**
    * Transaction 19, one-way. The listener binder is the only argument.
    */
   void requestResult(IResultListener listener) throws RemoteException;

   /**
    * Transactions 20 and 21 share this layout of four strings plus a listener. They are told apart
    * only by their codes.
    */
   void fbBindBasic(String first, String second, String third, String fourth, FbBindResultListener listener) throws RemoteException;

   void fbBindBasicAlternate(String first, String second, String third, String fourth, FbBindResultListener listener) throws RemoteException;

   /**
    * Transaction 22, two-way. Yields an IMsgManager wrapped from the reply binder.
    */
   IMsgManager getMsgModule() throws RemoteException;

   /**
    * Transaction 23, two-way. The reply binder is wrapped with IStatManager.StatManagerStub rather
    * than a class named Stub, so renaming that nested class also requires changing the Proxy.
    */
   IStatManager getStatManager() throws RemoteException;

   /**
    * Transaction 24, two-way even though it returns nothing. The caller waits for the service to
    * finish, and readException rethrows any exception the service threw.
    */
   void updateState(boolean flag, String reason) throws RemoteException;

   /**
    * Transaction 25, two-way. The answer travels as an int, where nonzero means true.
    */
   boolean isConnected() throws RemoteException;

   /**
    * Transaction 26, one-way. The int state is passed through unchanged.
    */
   void notifyState(int state) throws RemoteException;

   /**
    * Transaction 27 is one-way. So are the other boolean setters at codes 31, 32, 51 and 52. Each
    * sends its flag as int 1 for true and 0 for false.
    */
   void setEnabled(boolean enabled) throws RemoteException;

   /**
    * Transaction 28, two-way. The result type is IAppUserManager.
    */
   IAppUserManager getNetworkModule() throws RemoteException;

   LoginModule getLoginModule() throws RemoteException;

   PushModule getPushModule() throws RemoteException;

   void setActive(boolean active) throws RemoteException;

   void setVisible(boolean visible) throws RemoteException;

   /**
    * Transactions 33 and 34 are one-way and send the listener as a binder. The service side wraps
    * it with TransparentTransmitListener.TransparentTransmitListenerStub.asInterface. Nothing in
    * this file matches a remove to an earlier add.
    */
   void addTransparentTransmitListener(TransparentTransmitListener listener) throws RemoteException;

   void removeTransparentTransmitListener(TransparentTransmitListener listener) throws RemoteException;

   /**
    * Transaction 35, two-way. Sends type, key and flag in that order and returns the int the
    * service wrote after writeNoException.
    */
   int getStatus(int type, String key, boolean flag) throws RemoteException;

   /**
    * Transaction 36, two-way. The id goes out as a long, and the answer comes back as an int where
    * nonzero means true.
    */
   boolean hasId(long id) throws RemoteException;

   /**
    * Transactions 37, 38 and 42 are two-way although they return nothing. The caller blocks until
    * the service has run them and sees any exception they throw.
    */
   void setStatus(int status) throws RemoteException;

   void refresh() throws RemoteException;

   /**
    * Transaction 39, two-way. The result is read with readLong, matching the writeLong on the
    * service side.
    */
   long getTime() throws RemoteException;

   /**
    * Transaction 40, two-way. Unlike most calls that take a listener, it waits for the service and
    * propagates exceptions.
    */
   void toggle(boolean flag, IResultListener listener) throws RemoteException;

   /**
    * Transaction 41, one-way. Sends uid, token and listener only, with no flag.
    */
   void loginWithTokenDefault(long uid, byte[] token, ILoginResultListener listener) throws RemoteException;

   void reset() throws RemoteException;

   ContactModule getContactModule() throws RemoteException;

   FileModule getFileModule() throws RemoteException;

   CallModule getCallModule() throws RemoteException;

   IPatchManager getPatchManager() throws RemoteException;

   ChannelModule getChannelModule() throws RemoteException;

   /**
    * Transaction 48, one-way. Each array is written whole, and a null array arrives as null on the
    * other side.
    */
   void updateEntries(String[] keys, String[] values) throws RemoteException;

   TaskModule getTaskModule() throws RemoteException;

   ISmsInviteManager getSmsInviteManager() throws RemoteException;

   void setOnline(boolean online) throws RemoteException;

   void setPaused(boolean paused) throws RemoteException;

   /**
    * Transaction 53, two-way. The result type is ServiceCallbackHost.
    */
   ServiceCallbackHost getVideoModule() throws RemoteException;

   PurchaseService getPurchaseService() throws RemoteException;

   /**
    * Transaction 55, two-way. This is the only getter that returns the reply binder as it is,
    * without wrapping it in an interface.
    */
   IBinder getExtraBinder() throws RemoteException;

   /**
    * Transactions 56 and 57 both carry three strings plus a listener and are distinguished only by
    * code.
    */
   void loginWithCode(String first, String second, String third, ILoginResultListener listener) throws RemoteException;

   void registerWithCode(String first, String second, String third, ILoginResultListener listener) throws RemoteException;

   /**
    * Transaction 58, one-way. Writes flag, message and value in that order.
    */
   void report(boolean flag, String message, int value) throws RemoteException;

   /**
    * Transaction 59, two-way. The result type is InviteFriend.
    */
   InviteFriend getSessionInfo() throws RemoteException;

   ISipCall getSipCall() throws RemoteException;

   /**
    * Transaction 61, two-way. The caller waits until the service has received the listener.
    */
   void setRequestResultListener(RequestResultListener listener) throws RemoteException;

   /**
    * Transactions 62 through 68 are the mail calls. All of them are one-way, so results reach the
    * caller only through the listeners passed in.
    */
   void verifyMail(String email, VerifyMailListener listener) throws RemoteException;

   /**
    * Transaction 63. Two strings, then mailListener, then listener.
    */
   void signInWithMail(String email, String password, SignInWithMailListener mailListener, ILoginResultListener listener) throws RemoteException;

   /**
    * Transaction 64. Four strings, then mailListener, then listener.
    */
   void signUpWithMail(String first, String second, String third, String fourth, SignUpWithMailListener mailListener, ILoginResultListener listener) throws RemoteException;

   void forgotMail(String email, IForgotMailListener listener) throws RemoteException;

   /**
    * Transaction 66. Three strings followed by the two listeners.
    */
   void reloginWithMail(String first, String second, String third, IReloginMailListener mailListener, ILoginResultListener listener) throws RemoteException;

   void sendVerifyCodeToMail(String email, SendVerifyCodeToMailListener listener) throws RemoteException;

   /**
    * Transaction 68. Same layout as transaction 64, with a BindMailListener in place of the
    * sign-up listener.
    */
   void bindMail(String first, String second, String third, String fourth, BindMailListener mailListener, ILoginResultListener listener) throws RemoteException;

   /**
    * Server side: a service object extends this class and implements the interface methods, and
    * Binder hands each incoming remote transaction to onTransact. Callers in the same process get
    * the object itself from asInterface, so their calls run directly and never go through
    * onTransact or a parcel.
    */
   public abstract static class Stub extends Binder implements IYYClient {
      public Stub() {
         // Registering the descriptor lets queryLocalInterface on this binder return this object.
         // That is how asInterface skips the proxy for callers in the same process.
         this.attachInterface(this, "com.yy.sdk.client.IYYClient");
      }

      /**
       * Returns null for a null binder. It returns the object itself when the binder is a local
       * one attached under this descriptor, and otherwise a new Proxy that marshals every call
       * through transact. A new Proxy is built on every call, so calling this twice with the same
       * remote binder gives two distinct proxy objects that share one binder.
       */
      public static IYYClient asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // queryLocalInterface yields the attached object only when the descriptor matches. For
            // a binder from another process it yields null, which leads to the Proxy branch.
            IInterface localInterface = binder.queryLocalInterface("com.yy.sdk.client.IYYClient");
            // The instanceof test also rejects a local object that was attached under this
            // descriptor but does not implement IYYClient. In that case a Proxy is built around
            // the binder instead.
            return (localInterface != null && localInterface instanceof IYYClient ? (IYYClient)localInterface : new Proxy(binder));
         }
      }

      /**
       * For the service object, the binder is the object itself. Proxy instead returns the remote
       * binder it wraps.
       */
      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches on the transaction code. Every case except the descriptor query first checks
       * the interface token, then reads the arguments in exactly the order the matching Proxy
       * method wrote them. Reading one field out of order shifts every later field and misparses
       * the call. One-way cases write nothing to reply. Two-way cases write writeNoException and
       * then any result. Returning true tells Binder the code was handled.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 4:
            // enforceInterface throws SecurityException when the token the caller wrote is not
            // this descriptor. A parcel built for another interface therefore never reaches the
            // method.
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ICMClient appClient = this.getPushChannel();
            // writeNoException must come before the result, because the Proxy calls readException
            // first and only then reads the binder.
            reply.writeNoException();
            // A null module is written as a null binder instead of being dereferenced. The Proxy
            // side wraps whatever binder arrives.
            reply.writeStrongBinder(appClient != null ? appClient.asBinder() : null);
            return true;
         case 5:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IDialbackCallManager dialbackCallManager = this.getDialbackService();
            reply.writeNoException();
            reply.writeStrongBinder(dialbackCallManager != null ? dialbackCallManager.asBinder() : null);
            return true;
         case 6:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Java evaluates the argument expressions left to right, which is what lines the reads
            // up with the Proxy's writes: long uid, byte array token, int flag, listener binder,
            // two string arrays, then the string. For example, a call with flag true arrives as
            // the int 1, and 1 != 0 gives true back. No reply is written because the Proxy sends
            // this call one-way.
            this.loginWithTokenAndExtras(data.readLong(), data.createByteArray(), data.readInt() != 0, ILoginResultListener.Stub.asInterface(data.readStrongBinder()), data.createStringArray(), data.createStringArray(), data.readString());
            return true;
         case 7:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // The first readStrongBinder yields listener and the second yields secondListener,
            // matching the order in which the Proxy wrote them.
            this.loginWithAccountInfo(data.readString(), data.readString(), data.readString(), data.readString(), ILoginResultListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 8:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // flag is decoded as any nonzero int. The Proxy always sends 1 or 0, so true arrives
            // as 1 and false as 0.
            this.loginWithToken(data.readLong(), data.createByteArray(), data.readInt() != 0, ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 9:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.loginWithPassword(data.readString(), data.readString(), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 10:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.loginWithTokenAndString(data.readLong(), data.createByteArray(), data.readString(), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 11:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.touristLogin(TouristLoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 12:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.touristBind(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), TouristBindResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 13:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // fbListener's binder is read before listener's. Swapping the order on either side
            // would wrap each binder in the wrong listener type.
            this.fbLogin(data.readString(), FbLoginResultListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 14:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Cases 14 and 16 read the same six strings and the same listener. Only the method
            // they call differs.
            this.fbBind(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), FbBindResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 15:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.fbLoginWithExtra(data.readString(), data.readString(), FbLoginResultListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 16:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.fbBindAlternate(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), FbBindResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 17:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Cases 17 and 18 take nothing beyond the token and write nothing back.
            this.logout();
            return true;
         case 18:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.disconnect();
            return true;
         case 19:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.requestResult(IResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 20:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.fbBindBasic(data.readString(), data.readString(), data.readString(), data.readString(), FbBindResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 21:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.fbBindBasicAlternate(data.readString(), data.readString(), data.readString(), data.readString(), FbBindResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 22:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IMsgManager msgManager = this.getMsgModule();
            reply.writeNoException();
            reply.writeStrongBinder(msgManager != null ? msgManager.asBinder() : null);
            return true;
         case 23:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IStatManager statManager = this.getStatManager();
            reply.writeNoException();
            reply.writeStrongBinder(statManager != null ? statManager.asBinder() : null);
            return true;
         case 24:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Unlike the one-way cases, this void call writes writeNoException so that the waiting
            // Proxy has a reply to read. Cases 37, 38, 40, 42 and 61 follow the same rule.
            this.updateState(data.readInt() != 0, data.readString());
            reply.writeNoException();
            return true;
         case 25:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            boolean connected = this.isConnected();
            reply.writeNoException();
            // Booleans go back as int 1 or 0. The Proxy turns any nonzero value into true.
            reply.writeInt(connected ? 1 : 0);
            return true;
         case 26:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.notifyState(data.readInt());
            return true;
         case 27:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setEnabled(data.readInt() != 0);
            return true;
         case 28:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IAppUserManager appUserManager = this.getNetworkModule();
            reply.writeNoException();
            reply.writeStrongBinder(appUserManager != null ? appUserManager.asBinder() : null);
            return true;
         case 29:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            LoginModule loginModule = this.getLoginModule();
            reply.writeNoException();
            reply.writeStrongBinder(loginModule != null ? loginModule.asBinder() : null);
            return true;
         case 30:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            PushModule pushModule = this.getPushModule();
            reply.writeNoException();
            reply.writeStrongBinder(pushModule != null ? pushModule.asBinder() : null);
            return true;
         case 31:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setActive(data.readInt() != 0);
            return true;
         case 32:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setVisible(data.readInt() != 0);
            return true;
         case 33:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Listeners of this type are wrapped by TransparentTransmitListenerStub, the nested
            // class name this type uses in place of Stub.
            this.addTransparentTransmitListener(TransparentTransmitListener.TransparentTransmitListenerStub.asInterface(data.readStrongBinder()));
            return true;
         case 34:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.removeTransparentTransmitListener(TransparentTransmitListener.TransparentTransmitListenerStub.asInterface(data.readStrongBinder()));
            return true;
         case 35:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Reads type as an int, key as a string, then flag as a nonzero int, all inside one
            // left-to-right call expression, matching getStatus in the Proxy.
            int status = this.getStatus(data.readInt(), data.readString(), data.readInt() != 0);
            reply.writeNoException();
            reply.writeInt(status);
            return true;
         case 36:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            boolean idFound = this.hasId(data.readLong());
            reply.writeNoException();
            reply.writeInt(idFound ? 1 : 0);
            return true;
         case 37:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setStatus(data.readInt());
            reply.writeNoException();
            return true;
         case 38:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.refresh();
            reply.writeNoException();
            return true;
         case 39:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // The long is written after writeNoException, and the Proxy reads it back with
            // readLong.
            long time = this.getTime();
            reply.writeNoException();
            reply.writeLong(time);
            return true;
         case 40:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.toggle(data.readInt() != 0, IResultListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case 41:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.loginWithTokenDefault(data.readLong(), data.createByteArray(), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 42:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.reset();
            reply.writeNoException();
            return true;
         case 43:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ContactModule contactModule = this.getContactModule();
            reply.writeNoException();
            reply.writeStrongBinder(contactModule != null ? contactModule.asBinder() : null);
            return true;
         case 44:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            FileModule fileModule = this.getFileModule();
            reply.writeNoException();
            reply.writeStrongBinder(fileModule != null ? fileModule.asBinder() : null);
            return true;
         case 45:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            CallModule callModule = this.getCallModule();
            reply.writeNoException();
            reply.writeStrongBinder(callModule != null ? callModule.asBinder() : null);
            return true;
         case 46:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IPatchManager patchManager = this.getPatchManager();
            reply.writeNoException();
            reply.writeStrongBinder(patchManager != null ? patchManager.asBinder() : null);
            return true;
         case 47:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ChannelModule channelModule = this.getChannelModule();
            reply.writeNoException();
            reply.writeStrongBinder(channelModule != null ? channelModule.asBinder() : null);
            return true;
         case 48:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // The two string arrays are read in the order keys, then values. createStringArray
            // gives null back for a null array sent by the Proxy.
            this.updateEntries(data.createStringArray(), data.createStringArray());
            return true;
         case 49:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            TaskModule taskModule = this.getTaskModule();
            reply.writeNoException();
            reply.writeStrongBinder(taskModule != null ? taskModule.asBinder() : null);
            return true;
         case 50:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ISmsInviteManager smsInviteManager = this.getSmsInviteManager();
            reply.writeNoException();
            reply.writeStrongBinder(smsInviteManager != null ? smsInviteManager.asBinder() : null);
            return true;
         case 51:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setOnline(data.readInt() != 0);
            return true;
         case 52:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setPaused(data.readInt() != 0);
            return true;
         case 53:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ServiceCallbackHost serviceCallbackHost = this.getVideoModule();
            reply.writeNoException();
            reply.writeStrongBinder(serviceCallbackHost != null ? serviceCallbackHost.asBinder() : null);
            return true;
         case 54:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            PurchaseService purchaseService = this.getPurchaseService();
            reply.writeNoException();
            reply.writeStrongBinder(purchaseService != null ? purchaseService.asBinder() : null);
            return true;
         case 55:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IBinder extraBinder = this.getExtraBinder();
            reply.writeNoException();
            // The binder from getExtraBinder is written as it is. No asBinder step is needed
            // because it is already an IBinder.
            reply.writeStrongBinder(extraBinder);
            return true;
         case 56:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.loginWithCode(data.readString(), data.readString(), data.readString(), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 57:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.registerWithCode(data.readString(), data.readString(), data.readString(), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 58:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            // Reads flag, message and value in that order for the one-way report call.
            this.report(data.readInt() != 0, data.readString(), data.readInt());
            return true;
         case 59:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            InviteFriend inviteFriend = this.getSessionInfo();
            reply.writeNoException();
            reply.writeStrongBinder(inviteFriend != null ? inviteFriend.asBinder() : null);
            return true;
         case 60:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ISipCall sipCall = this.getSipCall();
            reply.writeNoException();
            reply.writeStrongBinder(sipCall != null ? sipCall.asBinder() : null);
            return true;
         case 61:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.setRequestResultListener(RequestResultListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case 62:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.verifyMail(data.readString(), VerifyMailListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 63:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.signInWithMail(data.readString(), data.readString(), SignInWithMailListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 64:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.signUpWithMail(data.readString(), data.readString(), data.readString(), data.readString(), SignUpWithMailListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 65:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.forgotMail(data.readString(), IForgotMailListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 66:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.reloginWithMail(data.readString(), data.readString(), data.readString(), IReloginMailListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 67:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.sendVerifyCodeToMail(data.readString(), SendVerifyCodeToMailListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 68:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            this.bindMail(data.readString(), data.readString(), data.readString(), data.readString(), BindMailListener.Stub.asInterface(data.readStrongBinder()), ILoginResultListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         // IBinder.INTERFACE_TRANSACTION: answers with the interface descriptor
         case 1598968902:
            // No enforceInterface call here: the caller is asking for the descriptor itself, so
            // there is no token to check.
            reply.writeString("com.yy.sdk.client.IYYClient");
            return true;
         // Codes 1 to 3 sit after the descriptor case. The order of cases has no effect on
         // dispatch; only the code values matter.
         case 1:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            IYYConfig config = this.getConfig();
            reply.writeNoException();
            reply.writeStrongBinder(config != null ? config.asBinder() : null);
            return true;
         case 2:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            LbsService lbsService = this.getNotifier();
            reply.writeNoException();
            // Same null-safe conversion as the other getters, held in a local before it is
            // written.
            IBinder lbsBinder = lbsService != null ? lbsService.asBinder() : null;
            reply.writeStrongBinder(lbsBinder);
            return true;
         case 3:
            data.enforceInterface("com.yy.sdk.client.IYYClient");
            ILinkd linkd = this.getStorage();
            reply.writeNoException();
            IBinder linkdBinder = linkd != null ? linkd.asBinder() : null;
            reply.writeStrongBinder(linkdBinder);
            return true;
         default:
            // Codes this switch does not know go to Binder.onTransact. It handles the platform's
            // own codes and returns false for the rest, which the caller's transact reports as
            // unhandled.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client side for a binder from another process. Each method packs its arguments into a
       * freshly obtained Parcel and sends it with its transaction code. Two-way methods then
       * unpack the reply; one-way methods return straight away.
       */
      private static class Proxy implements IYYClient {
         /**
          * The remote binder, set once in the constructor and never reassigned in this class.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * Returns the wrapped remote binder, so passing this proxy back through a parcel sends
          * the original binder rather than a new one.
          */
         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Pattern shared by every two-way getter: obtain two parcels, write the token, transact
          * with flags 0 so the call blocks, rethrow any service exception with readException, then
          * read the result binder.
          */
         public IYYConfig getConfig() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IYYConfig result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               // Flags 0 makes this a synchronous call: transact returns only after the Stub has
               // filled reply.
               this.mRemote.transact(1, data, reply, 0);
               // readException throws the exception the service side wrote in place of
               // writeNoException. The result is therefore read only after a normal return.
               reply.readException();
               result = IYYConfig.Stub.asInterface(reply.readStrongBinder());
            } finally {
               // Both parcels go back to the pool in finally, even when transact or readException
               // throws. Reply is recycled first and data second, and neither may be touched after
               // this point.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public LbsService getNotifier() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            LbsService result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
               // Wrapping with LbsService.Stub.asInterface reverses the asBinder conversion the
               // Stub performed in case 2.
               result = LbsService.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public ILinkd getStorage() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ILinkd result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
               result = ILinkd.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public ICMClient getPushChannel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ICMClient result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
               result = ICMClient.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public IDialbackCallManager getDialbackService() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IDialbackCallManager result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(5, data, reply, 0);
               reply.readException();
               result = IDialbackCallManager.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Pattern shared by every one-way call: only a data parcel is obtained. transact gets a
          * null reply and flag 1, the one-way flag, so the call does not wait for the service and
          * cannot see its exceptions.
          */
         public void loginWithTokenAndExtras(long uid, byte[] token, boolean flag, ILoginResultListener listener, String[] extraKeys, String[] extraValues, String extra) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeLong(uid);
               // writeByteArray accepts null, and the Stub's createByteArray gives null back. A
               // missing token therefore crosses as null rather than as an empty array.
               data.writeByteArray(token);
               // The boolean becomes an int: true is written as 1 and false as 0, and the Stub
               // decodes it with != 0.
               int flagValue;
               if(flag) {
                  flagValue = 1;
               } else {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               IBinder binder;
               // A null listener is sent as a null binder rather than raising an exception here.
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // keys and values go as two separate arrays. Their order must match the two
               // createStringArray calls in case 6.
               data.writeStringArray(extraKeys);
               data.writeStringArray(extraValues);
               data.writeString(extra);
               // Code 6 must match its case in onTransact. The null reply parcel is allowed
               // because flag 1 asks for no reply.
               this.mRemote.transact(6, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void loginWithAccountInfo(String first, String second, String third, String fourth, ILoginResultListener listener, ILoginResultListener secondListener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // binder is reused for the second listener and reassigned in both branches. The
               // first listener's binder can never leak into the second slot, even when
               // secondListener is null.
               if(secondListener != null) {
                  binder = secondListener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(7, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void loginWithToken(long uid, byte[] token, boolean flag, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeLong(uid);
               data.writeByteArray(token);
               // Here the flag is held in a byte and widened to int by writeInt. That puts the
               // same 1 or 0 on the wire as the int used in loginWithTokenAndExtras.
               byte flagValue;
               if(flag) {
                  flagValue = 1;
               } else {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(8, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void loginWithPassword(String account, String password, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               // account and password are written in that order, matching the two readString calls
               // in case 9.
               data.writeString(account);
               data.writeString(password);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(9, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void loginWithTokenAndString(long uid, byte[] token, String extra, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeLong(uid);
               data.writeByteArray(token);
               // extra is written before the listener, matching the Stub's read order for case 10.
               data.writeString(extra);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(10, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void touristLogin(TouristLoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(11, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void touristBind(String first, String second, String third, String fourth, String fifth, TouristBindResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               data.writeString(fifth);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(12, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void fbLogin(String token, FbLoginResultListener fbListener, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(token);
               IBinder binder;
               if(fbListener != null) {
                  binder = fbListener.asBinder();
               } else {
                  binder = null;
               }

               // fbListener's binder is written first, because the Stub reads
               // FbLoginResultListener before ILoginResultListener.
               data.writeStrongBinder(binder);
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(13, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void fbBind(String first, String second, String third, String fourth, String fifth, String sixth, FbBindResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               data.writeString(fifth);
               data.writeString(sixth);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(14, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void fbLoginWithExtra(String token, String extra, FbLoginResultListener fbListener, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(token);
               data.writeString(extra);
               IBinder binder;
               if(fbListener != null) {
                  binder = fbListener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(15, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void fbBindAlternate(String first, String second, String third, String fourth, String fifth, String sixth, FbBindResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               data.writeString(fifth);
               data.writeString(sixth);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Same layout as fbBind. Code 16 alone selects fbBindAlternate on the service side.
               this.mRemote.transact(16, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void logout() throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               // No arguments besides the token. With a one-way transact, the caller returns
               // before logout runs on the service.
               this.mRemote.transact(17, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void disconnect() throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(18, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void requestResult(IResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(19, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void fbBindBasic(String first, String second, String third, String fourth, FbBindResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Code 20 here versus 21 in fbBindBasicAlternate is the only difference between
               // these two methods' messages.
               this.mRemote.transact(20, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void fbBindBasicAlternate(String first, String second, String third, String fourth, FbBindResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(21, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public IMsgManager getMsgModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IMsgManager result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(22, data, reply, 0);
               reply.readException();
               result = IMsgManager.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public IStatManager getStatManager() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IStatManager result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(23, data, reply, 0);
               reply.readException();
               // Uses StatManagerStub, matching the nested class name in IStatManager and the
               // Stub's case 23.
               result = IStatManager.StatManagerStub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Void but two-way: a reply parcel is obtained only so that readException can surface a
          * failure from the service.
          */
         public void updateState(boolean flag, String reason) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               // Starts at 0 and is set to 1 only for true. The setters below start at 1 and clear
               // it instead, with the same result on the wire.
               byte flagValue = 0;
               if(flag) {
                  flagValue = 1;
               }

               data.writeInt(flagValue);
               data.writeString(reason);
               this.mRemote.transact(24, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public boolean isConnected() throws RemoteException {
            // The default false is returned only when the reply int is 0. If transact or
            // readException throws, the exception propagates and no value is returned.
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(25, data, reply, 0);
               reply.readException();
               int value = reply.readInt();
               // Any nonzero int counts as true. The Stub writes 1 or 0, so true arrives as 1.
               if(value != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void notifyState(int state) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeInt(state);
               // One-way. The state int is sent without any check on its range.
               this.mRemote.transact(26, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void setEnabled(boolean enabled) throws RemoteException {
            // Starts at 1 and is cleared when enabled is false, so true sends 1 and false sends 0.
            byte flagValue = 1;
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               if(!enabled) {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               this.mRemote.transact(27, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public IAppUserManager getNetworkModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IAppUserManager result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(28, data, reply, 0);
               reply.readException();
               result = IAppUserManager.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public LoginModule getLoginModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            LoginModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(29, data, reply, 0);
               reply.readException();
               result = LoginModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public PushModule getPushModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            PushModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(30, data, reply, 0);
               reply.readException();
               result = PushModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void setActive(boolean active) throws RemoteException {
            byte flagValue = 1;
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               if(!active) {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               this.mRemote.transact(31, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void setVisible(boolean visible) throws RemoteException {
            byte flagValue = 1;
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               if(!visible) {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               this.mRemote.transact(32, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void addTransparentTransmitListener(TransparentTransmitListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(33, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void removeTransparentTransmitListener(TransparentTransmitListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(34, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         /**
          * The local value holds the encoded flag before the call and is then reused for the int
          * read from the reply.
          */
         public int getStatus(int type, String key, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeInt(type);
               data.writeString(key);
               int value;
               if(flag) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               this.mRemote.transact(35, data, reply, 0);
               reply.readException();
               value = reply.readInt();
               result = value;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean hasId(long id) throws RemoteException {
            // As in isConnected, false is kept only when the reply int is 0.
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeLong(id);
               this.mRemote.transact(36, data, reply, 0);
               reply.readException();
               int value = reply.readInt();
               if(value != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void setStatus(int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            // Void and two-way: the caller blocks until setStatus has run on the service, and any
            // exception it threw is rethrown here.
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeInt(status);
               this.mRemote.transact(37, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void refresh() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(38, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public long getTime() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            long result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(39, data, reply, 0);
               reply.readException();
               // Reads the long that case 39 wrote after writeNoException.
               result = reply.readLong();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void toggle(boolean flag, IResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               int flagValue;
               if(flag) {
                  flagValue = 1;
               } else {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Flags 0 here, unlike the one-way login calls, so an exception thrown by toggle on
               // the service side is rethrown to this caller.
               this.mRemote.transact(40, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void loginWithTokenDefault(long uid, byte[] token, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeLong(uid);
               data.writeByteArray(token);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(41, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void reset() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               // Two-way with no arguments. The call blocks until reset returns on the service.
               this.mRemote.transact(42, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public ContactModule getContactModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ContactModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(43, data, reply, 0);
               reply.readException();
               result = ContactModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public FileModule getFileModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            FileModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(44, data, reply, 0);
               reply.readException();
               result = FileModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public CallModule getCallModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            CallModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(45, data, reply, 0);
               reply.readException();
               result = CallModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public IPatchManager getPatchManager() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IPatchManager result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(46, data, reply, 0);
               reply.readException();
               result = IPatchManager.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public ChannelModule getChannelModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ChannelModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(47, data, reply, 0);
               reply.readException();
               result = ChannelModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void updateEntries(String[] keys, String[] values) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeStringArray(keys);
               data.writeStringArray(values);
               // One-way. The receiving case reads keys and then values with createStringArray.
               this.mRemote.transact(48, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public TaskModule getTaskModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            TaskModule result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(49, data, reply, 0);
               reply.readException();
               result = TaskModule.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public ISmsInviteManager getSmsInviteManager() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ISmsInviteManager result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(50, data, reply, 0);
               reply.readException();
               result = ISmsInviteManager.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void setOnline(boolean online) throws RemoteException {
            // Same encode-by-clearing pattern as setEnabled, sent with code 51.
            byte flagValue = 1;
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               if(!online) {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               this.mRemote.transact(51, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void setPaused(boolean paused) throws RemoteException {
            byte flagValue = 1;
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               if(!paused) {
                  flagValue = 0;
               }

               data.writeInt(flagValue);
               this.mRemote.transact(52, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public ServiceCallbackHost getVideoModule() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ServiceCallbackHost result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(53, data, reply, 0);
               reply.readException();
               result = ServiceCallbackHost.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public PurchaseService getPurchaseService() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            PurchaseService result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(54, data, reply, 0);
               reply.readException();
               result = PurchaseService.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Unlike the other getters, the reply binder is returned without wrapping, so the caller
          * has to attach an interface to it.
          */
         public IBinder getExtraBinder() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            IBinder result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(55, data, reply, 0);
               reply.readException();
               result = reply.readStrongBinder();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public void loginWithCode(String first, String second, String third, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Code 56 here and registerWithCode's code 57 carry identical layouts.
               this.mRemote.transact(56, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void registerWithCode(String first, String second, String third, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(57, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void report(boolean flag, String message, int value) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               // flag is encoded as 1 or 0 before message and value, matching the Stub's read
               // order for case 58.
               byte flagValue = 0;
               if(flag) {
                  flagValue = 1;
               }

               data.writeInt(flagValue);
               data.writeString(message);
               data.writeInt(value);
               this.mRemote.transact(58, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public InviteFriend getSessionInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            InviteFriend result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(59, data, reply, 0);
               reply.readException();
               // The reply binder is wrapped as an InviteFriend through
               // InviteFriend.Stub.asInterface.
               result = InviteFriend.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public ISipCall getSipCall() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            ISipCall result;
            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               this.mRemote.transact(60, data, reply, 0);
               reply.readException();
               result = ISipCall.Stub.asInterface(reply.readStrongBinder());
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * The only listener setter that waits for the service. With flags 0 and readException, a
          * failure while the service handles the listener is rethrown here.
          */
         public void setRequestResultListener(RequestResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(61, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void verifyMail(String email, VerifyMailListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(email);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // One-way. The verification outcome can reach the caller only through listener.
               this.mRemote.transact(62, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void signInWithMail(String email, String password, SignInWithMailListener mailListener, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(email);
               data.writeString(password);
               IBinder binder;
               if(mailListener != null) {
                  binder = mailListener.asBinder();
               } else {
                  binder = null;
               }

               // mailListener goes first and listener second, the order in which case 63 reads
               // them.
               data.writeStrongBinder(binder);
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(63, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void signUpWithMail(String first, String second, String third, String fourth, SignUpWithMailListener mailListener, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               IBinder binder;
               if(mailListener != null) {
                  binder = mailListener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(64, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void forgotMail(String email, IForgotMailListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(email);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(65, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void reloginWithMail(String first, String second, String third, IReloginMailListener mailListener, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               IBinder binder;
               if(mailListener != null) {
                  binder = mailListener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Code 66. Three strings and two listeners, read back in the same order by the
               // Stub.
               this.mRemote.transact(66, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void sendVerifyCodeToMail(String email, SendVerifyCodeToMailListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(email);
               IBinder binder;
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.mRemote.transact(67, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }

         public void bindMail(String first, String second, String third, String fourth, BindMailListener mailListener, ILoginResultListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.yy.sdk.client.IYYClient");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               data.writeString(fourth);
               IBinder binder;
               if(mailListener != null) {
                  binder = mailListener.asBinder();
               } else {
                  binder = null;
               }

               // The binder variable is reassigned for each listener, so a null second listener is
               // sent as null even when the first is not.
               data.writeStrongBinder(binder);
               if(listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Code 68 is the last of the one-way mail calls, 62 through 68.
               this.mRemote.transact(68, data, (Parcel)null, 1);
            } finally {
               data.recycle();
            }

         }
      }
   }
}
