/*
 * Declares a Binder interface of 41 user-related calls, plus the two halves that carry those calls
 * between processes: a Proxy that flattens each call into a Parcel, and a Stub that unpacks the
 * Parcel and runs the matching method. A caller gets an IAppUserManager from Stub.asInterface,
 * which returns the local object when the service lives in the same process and a Proxy otherwise.
 * Each Proxy method writes the DESCRIPTOR token, then its arguments in a fixed order, then the
 * callback's binder, and sends them under a numbered code. Stub.onTransact switches on that code,
 * checks the token, reads the arguments back in the same order and calls the implementation. Every
 * method returns void, so the reply carries only an exception status, and results have to travel
 * back through the listener or callback passed with the call.
 */
package com.yy.sdk.module.appuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.cmcm.request.CMResultListener;
import com.cmcm.request.IPhoneGuessResultListener;
import com.cmcm.request.biz.sms.RemindSmsResultListener;
import com.cmcm.request.biz.sms.RemindSmsSendResponseListener;
import com.cmcm.request.biz.sms.RemindSmsShowResultListener;
import com.cmcm.request.biz.welfare.CharityResultListener;
import com.cmcm.user.SendSmsResultListener;
import com.yy.sdk.service.FetchInviteCodeListener;
import com.yy.sdk.service.IGetAuthTokenListener;
import com.yy.sdk.service.IQueryNotOnLineTimeListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.IResultListenerEx;
import com.yy.sdk.service.StringResultListener;

import java.util.Map;

/**
 * Service code implements this by extending Stub. Client code holds either that same object or a
 * Proxy, and the two behave the same apart from marshalling and the possibility of
 * RemoteException.
 */
public interface IAppUserManager extends IInterface {
    /**
     * The token written first into every request and checked by enforceInterface before any
     * argument is read. Both ends must use this exact string, and a request carrying any other
     * token is rejected before its method runs. It is also the key that attachInterface registers
     * the Stub under and that queryLocalInterface looks up.
     */
    String DESCRIPTOR = "com.yy.sdk.module.userinfo.IAppUserManager";

    /**
     * Abstract because it supplies only the receiving side (onTransact) and the lookup
     * (asInterface); a concrete subclass must provide all 41 interface methods that onTransact
     * dispatches to.
     */
    public static abstract class Stub extends Binder implements IAppUserManager {
        private static class Proxy implements IAppUserManager {
            /**
             * The binder every call is sent through; it is set once in the constructor and never
             * reassigned.
             */
            private IBinder remote;

            /**
             * Built by asInterface only when the binder has no local IAppUserManager registered
             * under DESCRIPTOR.
             */
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder rather than this wrapper, so passing the proxy into
             * another Binder call hands over the same underlying object.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Code 1: two byte arrays, then the listener's binder, which case 1 reads back with
             * two createByteArray calls in the same order. A null array is written as length -1
             * and arrives as null rather than as an empty array, while an empty array arrives
             * empty.
             */
            @Override
            public void sendByteData(byte[] reqType, byte[] cookie, IResultListener listener) throws RemoteException {
                // Both parcels come from Parcel's shared pool and must be recycled exactly once;
                // the finally block does this even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must come before every argument, because the receiving case calls
                    // enforceInterface first and reads the token from the start of the parcel.
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeByteArray(reqType);
                    _data.writeByteArray(cookie);
                    // Only the listener's binder crosses the process boundary; the service calls
                    // back through it later. A null listener is written as a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes the call blocking: this thread waits until the service's
                    // onTransact returns and fills the reply. The code here must equal the case
                    // number in onTransact, since a mismatch would run a different method against
                    // misread arguments.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the service side recorded in the reply. On success it
                    // only consumes the header written by writeNoException, because nothing else
                    // is in the reply.
                    _reply.readException();
                } finally {
                    // The reply is read before recycling; after both parcels go back to the pool,
                    // touching either would mean using a buffer that may already be reused.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2: two string arrays and a listener. The arrays are written independently, so
             * nothing checks that accounts and loginTypes have equal length. It has the same wire
             * layout as bindUserNames (code 30), so only the code decides which method runs.
             */
            @Override
            public void bindUserAccounts(String[] accounts, String[] loginTypes, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStringArray(accounts);
                    _data.writeStringArray(loginTypes);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3: a uid array, a name array, then the callback. For example, uidList {5, 9}
             * goes out as length 2 followed by 5 and 9, and createIntArray on the far side
             * allocates a fresh two-element array from that.
             */
            @Override
            public void fetchUserListWithNames(int[] uidList, String[] uidNameList, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeIntArray(uidList);
                    _data.writeStringArray(uidNameList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4: one int array and a callback, the same layout as fetchUserIds (code 16), so
             * the two are told apart only by their codes.
             */
            @Override
            public void fetchUserIdsList(int[] uidList, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeIntArray(uidList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5: nothing follows the token but the callback binder. Sending the same callback
             * object twice delivers the same binder identity both times.
             */
            @Override
            public void addIdListCallback(UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6: a single string and the callback. A null timeTag is legal for writeString
             * and reads back as null in case 6.
             */
            @Override
            public void fetchUserList(String timeTag, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(timeTag);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7: here the uid travels as a String, unlike the int uid that updateUserName
             * (code 13) writes with writeInt.
             */
            @Override
            public void requestUserAvatar(String uid, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8: the same string-plus-listener layout as code 7, so swapping the two codes
             * would not fail to parse but would silently run the other method.
             */
            @Override
            public void requestUserName(String uid, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 9: only the listener binder is sent, so the service receives a binder identity
             * and no other data with it.
             */
            @Override
            public void unregisterListener(IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10: a 64-bit value written with writeLong, which case 10 reads with readLong
             * before unwrapping the listener through IResultListenerEx.Stub.
             */
            @Override
            public void bindUserListener(long userId, IResultListenerEx listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeLong(userId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11: long, int, byte, then the callback. writeByte stores the byte in a full
             * 32-bit slot and readByte narrows it back, so (byte) -1 arrives as -1. The
             * long-int-byte order must match case 11 exactly.
             */
            @Override
            public void sendUserEvent(long eventUid, int s, byte t, TokenCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeLong(eventUid);
                    _data.writeInt(s);
                    _data.writeByte(t);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 12: a single string array, where a null array goes out as length -1 and an
             * empty one as length 0, followed by the callback.
             */
            @Override
            public void fetchUserNames(String[] uidNameList, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStringArray(uidNameList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 13: the int uid is written before the name string, and case 13 reads them in
             * that order.
             */
            @Override
            public void updateUserName(int uid, String name, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(name);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 14: registers a FetchInviteCodeListener by its binder alone; case 14 unwraps it
             * through FetchInviteCodeListener.Stub.
             */
            @Override
            public void addSessionListener(FetchInviteCodeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 15: just an IGetAuthTokenListener binder. Code 17 sends the same listener type,
             * preceded by two strings.
             */
            @Override
            public void addContactListener(IGetAuthTokenListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16: the same int-array-and-callback layout as code 4.
             */
            @Override
            public void fetchUserIds(int[] uidList, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeIntArray(uidList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17: key is written before value and read in that order. Both are strings, so
             * reversing the order on one side would swap them with no error.
             */
            @Override
            public void addContactListenerWithKey(String key, String value, IGetAuthTokenListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 18: int array, string array, callback, the same layout as codes 3 and 20.
             */
            @Override
            public void fetchUsersByIds(int[] uidList, String[] uidNameList, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeIntArray(uidList);
                    _data.writeStringArray(uidNameList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 19: four ints in order from value1 to value4, then a BuddyListListener binder;
             * case 19 reads them with four readInt calls in the same order.
             */
            @Override
            public void setUserRange(int value1, int value2, int value3, int value4, BuddyListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeInt(value1);
                    _data.writeInt(value2);
                    _data.writeInt(value3);
                    _data.writeInt(value4);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 20: identical on the wire to codes 3 and 18 even though the int array is named
             * userList here.
             */
            @Override
            public void fetchUserInfos(int[] userList, String[] uidNameList, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeIntArray(userList);
                    _data.writeStringArray(uidNameList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 21: int, int, string, int array, string array, then the listener. Each type
             * uses its own Parcel call, so changing one parameter's type means changing both this
             * write and the matching read in case 21.
             */
            @Override
            public void updateUserTags(int uid, int interestTagId, String stringSrc, int[] mutiTags, String[] catTagId, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(interestTagId);
                    _data.writeString(stringSrc);
                    _data.writeIntArray(mutiTags);
                    _data.writeStringArray(catTagId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 22: a long value written with writeLong, then a StringResultListener binder.
             */
            @Override
            public void bindUserCallback(long sortIdx, StringResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeLong(sortIdx);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 23: two strings with reqType first, then an IResultListener. It has the same
             * data layout as code 33 but a different listener type.
             */
            @Override
            public void sendUserPair(String reqType, String cookie, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(reqType);
                    _data.writeString(cookie);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 24: one string, then the listener.
             */
            @Override
            public void addStringListener(String timeStamps, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(timeStamps);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 25: the phone number travels as a String; code 26 sends the same string
             * followed by an int.
             */
            @Override
            public void requestUserPhone(String strPhoneNumber, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(strPhoneNumber);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 26: the string comes first and the int second, and case 26 reads them in that
             * order.
             */
            @Override
            public void requestUserByIndex(String strPhoneNumber, int index, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(strPhoneNumber);
                    _data.writeInt(index);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 27: listener only, the same layout as unregisterListener (code 9).
             */
            @Override
            public void addListener(IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 28: one int, then an IQueryNotOnLineTimeListener binder.
             */
            @Override
            public void setUserStatus(int svr, IQueryNotOnLineTimeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeInt(svr);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 29: although it is named uidList, the parameter is a single String written with
             * writeString, not an array.
             */
            @Override
            public void requestUserStatus(String uidList, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(uidList);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 30: shares its layout with code 2, with two string arrays and an
             * IResultListener.
             */
            @Override
            public void bindUserNames(String[] accounts, String[] loginTypes, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStringArray(accounts);
                    _data.writeStringArray(loginTypes);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 31: writeMap writes the entry count and then each key and value through
             * Parcel's generic value writer, so a key or value of a type Parcel cannot write
             * throws before transact is reached. A null map is written as -1. The service gets a
             * fresh HashMap from readHashMap, whatever Map class the caller passed.
             */
            @Override
            public void sendUserMap(String reqType, Map cookie, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(reqType);
                    _data.writeMap(cookie);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 32: one string and a CMResultListener binder.
             */
            @Override
            public void sendRequest(String reqType, CMResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(reqType);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 33: two strings and an IPhoneGuessResultListener binder.
             */
            @Override
            public void sendRequestWithListener(String reqType, String cookie, IPhoneGuessResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(reqType);
                    _data.writeString(cookie);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 34: a single CharityResultListener binder, identical in layout to
             * registerWelfareListener (code 35), so only the code separates the two.
             */
            @Override
            public void addWelfareListener(CharityResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 35: the same payload as code 34, but case 35 calls registerWelfareListener.
             */
            @Override
            public void registerWelfareListener(CharityResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 36, the widest call: string, int, three strings, int, string, then the
             * listener, which makes seven values plus the binder. Moving firstFlag or secondFlag
             * on only one side would make the reader take string data as an int.
             */
            @Override
            public void sendSmsMessage(String first, int firstFlag, String second, String third, String fourth, int secondFlag, String fifth, RemindSmsSendResponseListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(first);
                    _data.writeInt(firstFlag);
                    _data.writeString(second);
                    _data.writeString(third);
                    _data.writeString(fourth);
                    _data.writeInt(secondFlag);
                    _data.writeString(fifth);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 37: two strings and a RemindSmsResultListener binder.
             */
            @Override
            public void sendSmsWithSender(String first, String second, RemindSmsResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(first);
                    _data.writeString(second);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 38: one int followed by five strings, then a SendSmsResultListener binder.
             */
            @Override
            public void submitUserInfo(int type, String first, String second, String third, String fourth, String fifth, SendSmsResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(first);
                    _data.writeString(second);
                    _data.writeString(third);
                    _data.writeString(fourth);
                    _data.writeString(fifth);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 39: a single string key and an IResultListener binder.
             */
            @Override
            public void requestUserProfile(String key, IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 40: four strings and the same SendSmsResultListener type as code 38, but
             * without the leading int.
             */
            @Override
            public void submitUserDetails(String first, String second, String third, String fourth, SendSmsResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(first);
                    _data.writeString(second);
                    _data.writeString(third);
                    _data.writeString(fourth);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 41, the highest code in use: one string and a RemindSmsShowResultListener
             * binder.
             */
            @Override
            public void sendSmsCallback(String value, RemindSmsShowResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAppUserManager.DESCRIPTOR);
                    _data.writeString(value);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
         * finds it. Without this, asInterface would wrap even a local service in a Proxy and
         * marshal every call.
         */
        public Stub() {
            attachInterface(this, IAppUserManager.DESCRIPTOR);
        }

        /**
         * A null binder gives null, so callers must check the result before use.
         */
        public static IAppUserManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was registered by
            // attachInterface under the same descriptor.
            IInterface iin = obj.queryLocalInterface(IAppUserManager.DESCRIPTOR);
            // The instanceof check covers a local object registered under this descriptor that is
            // not an IAppUserManager; it gets wrapped in a Proxy instead of being cast, avoiding a
            // ClassCastException. A local hit returns the service object itself, so its methods
            // then run directly on the caller's thread with no parceling.
            return (iin == null || !(iin instanceof IAppUserManager)) ? new Proxy(obj) : (IAppUserManager) iin;
        }

        /**
         * The stub is itself the Binder, so it returns this, and that object is what other
         * processes receive.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the receiving side for each incoming call. Every numbered case does the same
         * steps in order: check the token, read the arguments in exactly the order the matching
         * Proxy method wrote them, call the method, write the no-exception header, then return
         * true. Reads nested as call arguments stay in order because Java evaluates arguments left
         * to right.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Consumes the token the proxy wrote first; if it differs from DESCRIPTOR this
                    // throws SecurityException and the method never runs.
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The first createByteArray yields reqType and the second yields cookie, each
                    // as a new array, or null when null was sent.
                    sendByteData(data.createByteArray(), data.createByteArray(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    // Reached only if the method returned normally. If it throws, this header is
                    // skipped and the exception leaves onTransact, where Binder reports it back so
                    // the proxy's readException rethrows it.
                    reply.writeNoException();
                    // true tells Binder the code was handled, and the reply then goes back to the
                    // blocked proxy.
                    return true;
                case 2:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The first string array becomes accounts and the second becomes loginTypes,
                    // matching bindUserAccounts' write order.
                    bindUserAccounts(data.createStringArray(), data.createStringArray(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The int array is read before the string array, the same order
                    // fetchUserListWithNames wrote them.
                    fetchUserListWithNames(data.createIntArray(), data.createStringArray(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    fetchUserIdsList(data.createIntArray(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // Nothing but a binder follows the token for code 5.
                    addIdListCallback(com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    fetchUserList(data.readString(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    requestUserAvatar(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    requestUserName(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // Code 9 reads one binder and no data, mirroring unregisterListener's single
                    // writeStrongBinder.
                    unregisterListener(IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    bindUserListener(data.readLong(), com.yy.sdk.service.IResultListenerEx.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // readLong, readInt and readByte run left to right, mirroring the long, int,
                    // byte order that sendUserEvent wrote.
                    sendUserEvent(data.readLong(), data.readInt(), data.readByte(), com.yy.sdk.module.appuser.TokenCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    fetchUserNames(data.createStringArray(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The int uid is read before the name string, as updateUserName wrote them.
                    updateUserName(data.readInt(), data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    addSessionListener(FetchInviteCodeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    addContactListener(IGetAuthTokenListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    fetchUserIds(data.createIntArray(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The first readString yields key and the second yields value.
                    addContactListenerWithKey(data.readString(), data.readString(), IGetAuthTokenListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    fetchUsersByIds(data.createIntArray(), data.createStringArray(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The four readInt calls fill value1 to value4 in order before the
                    // BuddyListListener binder is read.
                    setUserRange(data.readInt(), data.readInt(), data.readInt(), data.readInt(), com.yy.sdk.module.appuser.BuddyListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    fetchUserInfos(data.createIntArray(), data.createStringArray(), com.yy.sdk.module.appuser.UserInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The reads go int, int, string, int array, string array, binder, which must
                    // stay in step with updateUserTags' writes.
                    updateUserTags(data.readInt(), data.readInt(), data.readString(), data.createIntArray(), data.createStringArray(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    bindUserCallback(data.readLong(), com.yy.sdk.service.StringResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    sendUserPair(data.readString(), data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    addStringListener(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 25:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    requestUserPhone(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The string is read before the int, as requestUserByIndex wrote them.
                    requestUserByIndex(data.readString(), data.readInt(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    addListener(IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    setUserStatus(data.readInt(), com.yy.sdk.service.IQueryNotOnLineTimeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 29:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    requestUserStatus(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 30:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The same reads as case 2, dispatched to bindUserNames instead.
                    bindUserNames(data.createStringArray(), data.createStringArray(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 31:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // readHashMap uses the Stub's own class loader to rebuild map values, so any
                    // parcelable or serializable value class must be loadable through it.
                    sendUserMap(data.readString(), data.readHashMap(getClass().getClassLoader()), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 32:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    sendRequest(data.readString(), CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 33:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    sendRequestWithListener(data.readString(), data.readString(), IPhoneGuessResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 34:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    addWelfareListener(CharityResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 35:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    registerWelfareListener(CharityResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 36:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The reads go String, int, String, String, String, int, String, matching
                    // sendSmsMessage's writes one for one.
                    sendSmsMessage(data.readString(), data.readInt(), data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), RemindSmsSendResponseListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 37:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    sendSmsWithSender(data.readString(), data.readString(), com.cmcm.request.biz.sms.RemindSmsResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 38:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // The listener is unwrapped through SendSmsResultListener.Stub, matching the
                    // SendSmsResultListener type the proxy sent.
                    submitUserInfo(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), SendSmsResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 39:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    requestUserProfile(data.readString(), IResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 40:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // Four strings are read with no leading int, unlike case 38, before the
                    // SendSmsResultListener binder.
                    submitUserDetails(data.readString(), data.readString(), data.readString(), data.readString(), SendSmsResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 41:
                    data.enforceInterface(IAppUserManager.DESCRIPTOR);
                    // One string, then a RemindSmsShowResultListener binder, as sendSmsCallback
                    // wrote them.
                    sendSmsCallback(data.readString(), com.cmcm.request.biz.sms.RemindSmsShowResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers by writing only DESCRIPTOR into the reply; it checks no token and calls
                // no interface method.
                case 1598968902:
                    reply.writeString(IAppUserManager.DESCRIPTOR);
                    return true;
                default:
                    // Any other code, including anything above 41, goes to Binder's own
                    // onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Declarations are alphabetical, while transaction codes follow the Proxy's order; this one is
     * code 15. A new method needs an unused code, written in both its Proxy method and a new
     * onTransact case.
     */
    void addContactListener(IGetAuthTokenListener listener) throws RemoteException;

    /**
     * Code 17; the key and value strings reach the implementation in the order the caller passed
     * them.
     */
    void addContactListenerWithKey(String key, String value, IGetAuthTokenListener listener) throws RemoteException;

    /**
     * Code 5; the implementation receives only the callback.
     */
    void addIdListCallback(UserInfoCallback callback) throws RemoteException;

    /**
     * Code 27; same argument shape as unregisterListener.
     */
    void addListener(IResultListener listener) throws RemoteException;

    /**
     * Code 14; the listener arrives as unwrapped by FetchInviteCodeListener.Stub.
     */
    void addSessionListener(FetchInviteCodeListener listener) throws RemoteException;

    /**
     * Code 24; one string plus an IResultListener.
     */
    void addStringListener(String timeStamps, IResultListener listener) throws RemoteException;

    /**
     * Code 34; takes the same argument as registerWelfareListener.
     */
    void addWelfareListener(CharityResultListener listener) throws RemoteException;

    /**
     * Code 2; the two arrays arrive as fresh copies, or null if null was sent.
     */
    void bindUserAccounts(String[] accounts, String[] loginTypes, IResultListener listener) throws RemoteException;

    /**
     * Code 22; the long value arrives unchanged through writeLong and readLong.
     */
    void bindUserCallback(long sortIdx, StringResultListener callback) throws RemoteException;

    /**
     * Code 10; the listener arrives as unwrapped by IResultListenerEx.Stub.
     */
    void bindUserListener(long userId, IResultListenerEx listener) throws RemoteException;

    /**
     * Code 30; takes the same arguments as bindUserAccounts.
     */
    void bindUserNames(String[] accounts, String[] loginTypes, IResultListener listener) throws RemoteException;

    /**
     * Code 16; same shape as fetchUserIdsList.
     */
    void fetchUserIds(int[] uidList, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 4; same shape as fetchUserIds.
     */
    void fetchUserIdsList(int[] uidList, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 20; same shape as fetchUserListWithNames and fetchUsersByIds.
     */
    void fetchUserInfos(int[] userList, String[] uidNameList, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 6; timeTag may arrive as null.
     */
    void fetchUserList(String timeTag, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 3; receives a freshly allocated uid array and name array.
     */
    void fetchUserListWithNames(int[] uidList, String[] uidNameList, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 12; the string array may arrive as null or empty.
     */
    void fetchUserNames(String[] uidNameList, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 18; same shape as codes 3 and 20.
     */
    void fetchUsersByIds(int[] uidList, String[] uidNameList, UserInfoCallback callback) throws RemoteException;

    /**
     * Code 35; takes the same argument as addWelfareListener.
     */
    void registerWelfareListener(CharityResultListener listener) throws RemoteException;

    /**
     * Code 7; uid is a String here.
     */
    void requestUserAvatar(String uid, IResultListener listener) throws RemoteException;

    /**
     * Code 26; the string argument precedes the int on the wire.
     */
    void requestUserByIndex(String strPhoneNumber, int index, IResultListener listener) throws RemoteException;

    /**
     * Code 8; same shape as requestUserAvatar.
     */
    void requestUserName(String uid, IResultListener listener) throws RemoteException;

    /**
     * Code 25; one string plus an IResultListener.
     */
    void requestUserPhone(String strPhoneNumber, IResultListener listener) throws RemoteException;

    /**
     * Code 39; one string key plus an IResultListener.
     */
    void requestUserProfile(String key, IResultListener listener) throws RemoteException;

    /**
     * Code 29; the single String parameter is not split or parsed by the transport.
     */
    void requestUserStatus(String uidList, IResultListener listener) throws RemoteException;

    /**
     * Code 1; both byte arrays may arrive as null.
     */
    void sendByteData(byte[] reqType, byte[] cookie, IResultListener listener) throws RemoteException;

    /**
     * Code 32; one string plus a CMResultListener.
     */
    void sendRequest(String reqType, CMResultListener listener) throws RemoteException;

    /**
     * Code 33; two strings plus an IPhoneGuessResultListener.
     */
    void sendRequestWithListener(String reqType, String cookie, IPhoneGuessResultListener listener) throws RemoteException;

    /**
     * Code 41; one string plus a RemindSmsShowResultListener.
     */
    void sendSmsCallback(String value, RemindSmsShowResultListener listener) throws RemoteException;

    /**
     * Code 36; the two int flags sit at the second and sixth argument positions on the wire.
     */
    void sendSmsMessage(String first, int firstFlag, String second, String third, String fourth, int secondFlag, String fifth, RemindSmsSendResponseListener listener) throws RemoteException;

    /**
     * Code 37; two strings plus a RemindSmsResultListener.
     */
    void sendSmsWithSender(String first, String second, RemindSmsResultListener listener) throws RemoteException;

    /**
     * Code 11; the byte survives the trip with its sign intact.
     */
    void sendUserEvent(long eventUid, int s, byte t, TokenCallback callback) throws RemoteException;

    /**
     * Code 31; across processes the implementation always receives a HashMap, whatever Map the
     * caller passed.
     */
    void sendUserMap(String reqType, Map cookie, IResultListener listener) throws RemoteException;

    /**
     * Code 23; two strings plus an IResultListener.
     */
    void sendUserPair(String reqType, String cookie, IResultListener listener) throws RemoteException;

    /**
     * Code 19; four ints in fixed order plus a BuddyListListener.
     */
    void setUserRange(int value1, int value2, int value3, int value4, BuddyListListener callback) throws RemoteException;

    /**
     * Code 28; one int plus an IQueryNotOnLineTimeListener.
     */
    void setUserStatus(int svr, IQueryNotOnLineTimeListener listener) throws RemoteException;

    /**
     * Code 40; four strings plus a SendSmsResultListener.
     */
    void submitUserDetails(String first, String second, String third, String fourth, SendSmsResultListener listener) throws RemoteException;

    /**
     * Code 38; an int, five strings and a SendSmsResultListener.
     */
    void submitUserInfo(int type, String first, String second, String third, String fourth, String fifth, SendSmsResultListener listener) throws RemoteException;

    /**
     * Code 9; takes only the listener.
     */
    void unregisterListener(IResultListener listener) throws RemoteException;

    /**
     * Code 13; uid is an int here, unlike requestUserName.
     */
    void updateUserName(int uid, String name, IResultListener listener) throws RemoteException;

    /**
     * Code 21; the int array and string array arrive as fresh copies, or null if null was sent.
     */
    void updateUserTags(int uid, int interestTagId, String stringSrc, int[] mutiTags, String[] catTagId, IResultListener listener) throws RemoteException;
}
