/*
 * Defines a binder interface for an ad service together with its two halves: an abstract Stub that
 * receives calls and a private Proxy that sends them. A caller turns an IBinder into an
 * ICMAdClient with Stub.asInterface. That returns the local Stub subclass when the binder lives in
 * the same process and otherwise wraps it in a Proxy. Each Proxy method writes the descriptor
 * token and its arguments into a Parcel, sends one numbered transaction and reads the reply.
 * Stub.onTransact reads the same values in the same order and calls the matching method on the
 * concrete subclass. Both sides must agree on every number and field order, because the parcel
 * carries no field names.
 */
package com.cmcm.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.cmcm.request.AddFeeResultListener;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.GetCreditPacketResultListener;
import com.cmcm.request.IGetSpecificUserInfoResultListener;
import com.cmcm.request.IOnlineStatusListener;

/**
 * Methods are declared in roughly alphabetical order, but their transaction numbers follow the
 * order of the Proxy methods and the onTransact cases, from 1 to 95. Look a method's number up
 * there rather than inferring it from its position here. Every method throws RemoteException
 * because a Proxy call can fail in transport.
 */
public interface ICMAdClient extends IInterface {
    /**
     * Transaction 76. Sends only the listener's binder, or a null binder when the listener is
     * null, and reads nothing back except the exception header.
     */
    void addListener(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 27. Sends the listener as a binder, which case 27 turns back into a
     * CMResultListener through CMResultListener.Stub.asInterface before calling the
     * implementation.
     */
    void addObserver(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 29. Carries a single listener binder and no other argument; the reply holds only
     * the exception header.
     */
    void attachCallback(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 89, the number just before detachListener's 90. Sends one listener binder.
     */
    void attachListener(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 9. Sends nothing but the descriptor token and returns nothing, yet the call
     * still waits for the other side to finish.
     */
    void clearCache() throws RemoteException;

    /**
     * Transaction 82. No arguments and no result; getQueueSize is the neighbouring transaction 81.
     */
    void clearQueue() throws RemoteException;

    /**
     * Transaction 86. No arguments and no result.
     */
    void destroy() throws RemoteException;

    /**
     * Transaction 90. Sends one listener binder, in the same layout as attachListener.
     */
    void detachListener(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 50. No arguments and no result.
     */
    void flush() throws RemoteException;

    /**
     * Transaction 15. Returns the int that case 15 writes after the exception header.
     */
    int getBatchSize() throws RemoteException;

    /**
     * Transaction 34. Returns one int from the reply.
     */
    int getCachedCount() throws RemoteException;

    /**
     * Transaction 62. The result travels as a long through writeLong and readLong, so both sides
     * must keep the 8-byte type or later reads would misalign.
     */
    long getCacheAge() throws RemoteException;

    /**
     * Transaction 26. Returns one int.
     */
    int getClickCount() throws RemoteException;

    /**
     * Transaction 74. Returns a string, which may be null because writeString and readString carry
     * null through a parcel. setConfig is transaction 75.
     */
    String getConfig() throws RemoteException;

    /**
     * Transaction 49. Returns a string, which may be null.
     */
    String getCountryCode() throws RemoteException;

    /**
     * Transaction 36. Returns one int.
     */
    int getDisplayMode() throws RemoteException;

    /**
     * Transaction 32. Returns one int.
     */
    int getErrorCode() throws RemoteException;

    /**
     * Transaction 19. Returns an int, not a long.
     */
    int getExpireTime() throws RemoteException;

    /**
     * Transaction 24. Returns one int.
     */
    int getFillRate() throws RemoteException;

    /**
     * Transaction 25. Returns one int.
     */
    int getImpressionCount() throws RemoteException;

    /**
     * Transaction 35. Returns one int.
     */
    int getLoadState() throws RemoteException;

    /**
     * Transaction 58. Returns a long read with readLong.
     */
    long getLastRequestTime() throws RemoteException;

    /**
     * Transaction 44. Returns a long read with readLong.
     */
    long getLastUpdateTime() throws RemoteException;

    /**
     * Transaction 31. Returns a string, possibly null.
     */
    String getToken() throws RemoteException;

    /**
     * Transaction 46. Returns a string, possibly null.
     */
    String getUserAgent() throws RemoteException;

    /**
     * Transaction 43. Returns a string, possibly null.
     */
    String getAppId() throws RemoteException;

    /**
     * Transaction 3. Returns one int.
     */
    int getCount() throws RemoteException;

    /**
     * Transaction 5. Returns one int.
     */
    int getLimit() throws RemoteException;

    /**
     * Transaction 16. Returns one int; getMinSize is transaction 17.
     */
    int getMaxSize() throws RemoteException;

    /**
     * Transaction 17. Returns one int.
     */
    int getMinSize() throws RemoteException;

    /**
     * Transaction 33. Returns one int.
     */
    int getNetworkType() throws RemoteException;

    /**
     * Transaction 48. Returns one int.
     */
    int getPoolSize() throws RemoteException;

    /**
     * Transaction 4. Returns one int.
     */
    int getPriority() throws RemoteException;

    /**
     * Transaction 81. Returns one int.
     */
    int getQueueSize() throws RemoteException;

    /**
     * Transaction 18. Returns one int.
     */
    int getRefreshInterval() throws RemoteException;

    /**
     * Transaction 14. Returns one int; setMaxRetry is a separate transaction, 52.
     */
    int getRetryCount() throws RemoteException;

    /**
     * Transaction 51. Returns one int.
     */
    int getSessionCount() throws RemoteException;

    /**
     * Transaction 20. Returns one int.
     */
    int getSlotCount() throws RemoteException;

    /**
     * Transaction 2. Returns one int.
     */
    int getStatus() throws RemoteException;

    /**
     * Transaction 13. Returns an int, while setTimeout sends a long under transaction 59.
     */
    int getTimeout() throws RemoteException;

    /**
     * Transaction 78. Returns a long read with readLong.
     */
    long getUptime() throws RemoteException;

    /**
     * Transaction 10. Returns one int.
     */
    int getVersion() throws RemoteException;

    /**
     * Transaction 63. Sends the int argument and gets back a boolean encoded as an int, where any
     * non-zero value means true.
     */
    boolean hasSlot(int i) throws RemoteException;

    /**
     * Transaction 72. Returns a boolean encoded as 1 or 0; setAutoRefresh is transaction 71.
     */
    boolean isAutoRefresh() throws RemoteException;

    /**
     * Transaction 40. Sends pkgName, which may be null, and returns a boolean encoded as an int.
     */
    boolean isBlocked(String pkgName) throws RemoteException;

    /**
     * Transaction 79. Returns a boolean encoded as an int.
     */
    boolean isConnected() throws RemoteException;

    /**
     * Transaction 53. Returns a boolean encoded as an int; setDebug is transaction 54.
     */
    boolean isDebug() throws RemoteException;

    /**
     * Transaction 1, the lowest number in use. Returns a boolean encoded as an int.
     */
    boolean isEnabled() throws RemoteException;

    /**
     * Transaction 88. Returns a boolean encoded as an int.
     */
    boolean isExpired() throws RemoteException;

    /**
     * Transaction 85. Returns a boolean encoded as an int.
     */
    boolean isInitialized() throws RemoteException;

    /**
     * Transaction 60. Returns a boolean encoded as an int.
     */
    boolean isLoading() throws RemoteException;

    /**
     * Transaction 55. Returns a boolean encoded as an int.
     */
    boolean isOnline() throws RemoteException;

    /**
     * Transaction 70. Returns a boolean encoded as an int.
     */
    boolean isPrefetched() throws RemoteException;

    /**
     * Transaction 87. Returns a boolean encoded as an int.
     */
    boolean isSupported() throws RemoteException;

    /**
     * Transaction 23. Sends the seven strings in parameter order and no binder. loadAdWithListener
     * sends the same strings plus a binder under 22, so the two must keep separate numbers.
     */
    void loadAd(String packageName, String packageLabel, String version, String versionName, String storeName, String storePackageName, String versionCode) throws RemoteException;

    /**
     * Transaction 69. Sends ids, code, id, then the listener binder. The int comes third here,
     * unlike requestAdWithTag, which puts a string after it.
     */
    void loadAdForSlot(String ids, String code, int id, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 22. Sends seven strings in parameter order and then the listener binder.
     */
    void loadAdWithListener(String packageName, String packageLabel, String version, String versionName, String storeName, String storePackageName, String versionCode, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 21. Sends key and then value; key may be null.
     */
    void loadSlot(String key, int value) throws RemoteException;

    /**
     * Transaction 68. Sends slotId, tag, id and code, then the listener binder.
     */
    void notifyAd(String slotId, String tag, int id, String code, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 37. No arguments and no result.
     */
    void pause() throws RemoteException;

    /**
     * Transaction 38. Sends four strings and then the int type. Only order and types bind the two
     * sides, not the parameter names.
     */
    void recordImpression(String version, String reportType, String file, String packageName, int type) throws RemoteException;

    /**
     * Transaction 56. No arguments and no result.
     */
    void reconnect() throws RemoteException;

    /**
     * Transaction 8. Sends one listener binder.
     */
    void registerListener(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 92. Sends token, then the listener binder.
     */
    void registerSlotListener(String token, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 93. Sends token, then a GetCreditPacketResultListener binder, or null.
     */
    void registerSlotUpdater(String token, GetCreditPacketResultListener listener) throws RemoteException;

    /**
     * Transaction 57. No arguments and no result.
     */
    void release() throws RemoteException;

    /**
     * Transaction 28. Sends one listener binder, in the same layout as addObserver.
     */
    void removeObserver(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 41. Sends a single string, which may be null.
     */
    void removeSlot(String pkgName) throws RemoteException;

    /**
     * Transaction 11. Sends ten values: two strings, an int, two longs, a byte, a string, two
     * booleans as ints, and a final int.
     */
    void reportEvent(String packageName, String version, int reportType, long time, long size, byte checkCode, String checkSum, boolean isSilent, boolean isShow, int slot) throws RemoteException;

    /**
     * Transaction 67. Sends the four ints in parameter order and then the listener binder.
     */
    void reportSize(int type, int credits, int adType, int action, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 6. Sends packageName, version and type.
     */
    void requestAd(String packageName, String version, int type) throws RemoteException;

    /**
     * Transaction 65. Sends noDuration, lastShowDuration, isLast as an int, slotId, pkgName, type
     * and imei, then the listener binder.
     */
    void requestAdFull(int noDuration, int lastShowDuration, boolean isLast, String slotId, String pkgName, int type, String imei, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 7. Sends packageName, version and source, then an AddFeeResultListener binder, or null.
     */
    void requestAdWithCallback(String packageName, String version, int source, AddFeeResultListener listener) throws RemoteException;

    /**
     * Transaction 66. Sends slotId, tag, id and code, then the listener binder.
     */
    void requestAdWithTag(String slotId, String tag, int id, String code, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 94. Sends slotId, count and tag, then the listener binder.
     */
    void requestSlotAd(String slotId, int count, String tag, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 61. No arguments and no result.
     */
    void reset() throws RemoteException;

    /**
     * Transaction 71. Sends the flag as 1 or 0.
     */
    void setAutoRefresh(boolean refresh) throws RemoteException;

    /**
     * Transaction 73. Sends the flag as 1 or 0.
     */
    void setCacheEnabled(boolean cache) throws RemoteException;

    /**
     * Transaction 30. Sends the int first and then the listener binder.
     */
    void setCallbackForSlot(int i, CMResultListener listener) throws RemoteException;

    /**
     * Transaction 77. Sends id as a long and then an IGetSpecificUserInfoResultListener binder,
     * which may be null.
     */
    void setCallbackWithId(long id, IGetSpecificUserInfoResultListener listener) throws RemoteException;

    /**
     * Transaction 75. Sends one string, which may be null.
     */
    void setConfig(String config) throws RemoteException;

    /**
     * Transaction 54. Sends the flag as 1 or 0.
     */
    void setDebug(boolean shouldDebug) throws RemoteException;

    /**
     * Transaction 95, the highest number in use. Sends one listener binder.
     */
    void setHandler(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 12. Sends one listener binder.
     */
    void setListener(CMResultListener listener) throws RemoteException;

    /**
     * Transaction 39. Sends one int, passed through unchanged.
     */
    void setLogLevel(int i) throws RemoteException;

    /**
     * Transaction 52. Sends one int.
     */
    void setMaxRetry(int i) throws RemoteException;

    /**
     * Transaction 64. Sends one int.
     */
    void setSlotLimit(int i) throws RemoteException;

    /**
     * Transaction 91. Sends token, then an IOnlineStatusListener binder, or null.
     */
    void setSpecialCallback(String token, IOnlineStatusListener listener) throws RemoteException;

    /**
     * Transaction 80. Sends the flag as 1 or 0.
     */
    void setTestMode(boolean isTest) throws RemoteException;

    /**
     * Transaction 59. Sends time as a long.
     */
    void setTimeout(long time) throws RemoteException;

    /**
     * Transaction 84. Sends the flag as 1 or 0.
     */
    void setVisible(boolean isOpen) throws RemoteException;

    /**
     * Transaction 45. No arguments and no result; stop is transaction 47.
     */
    void start() throws RemoteException;

    /**
     * Transaction 47. No arguments and no result.
     */
    void stop() throws RemoteException;

    /**
     * Transaction 83. No arguments and no result.
     */
    void sync() throws RemoteException;

    /**
     * Transaction 42. Sends one listener binder.
     */
    void unregisterCallback(CMResultListener listener) throws RemoteException;

    /**
     * Receiving half of the interface: a service subclasses Stub, implements every method, and
     * hands it out as an IBinder. Incoming transactions reach onTransact, which decodes them and
     * calls the methods on this same object. Because the constructor registers the object under
     * the descriptor, asInterface on its binder inside the same process returns the object itself
     * and no parcel is built.
     */
    public static abstract class Stub extends Binder implements ICMAdClient {
        /**
         * Sending half, used when the binder belongs to another process. The only state it keeps
         * is the remote binder, and every call obtains and recycles its own pair of parcels.
         */
        private static class Proxy implements ICMAdClient {
            /**
             * Binder that every call is sent through. It is set once in the constructor and
             * returned by asBinder, so wrapping a binder in a Proxy and unwrapping it gives back
             * the same binder.
             */
            private IBinder remote;

            /**
             * The only creator shown, asInterface, passes a binder it has already checked for
             * null.
             */
            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                // Starts false and changes only when the reply int is non-zero, so a 0 reply
                // returns false.
                boolean result = false;
                // Parcels come from a shared pool through obtain. The finally block hands them
                // back, so neither may be kept after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be the first thing written: enforceInterface on the receiving side
                    // reads it before any argument and rejects a parcel that names another
                    // interface.
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    // Flags 0 makes a two-way call. transact blocks until the other side has
                    // filled reply, which is why reply can be read directly afterwards.
                    this.remote.transact(1, data, reply, 0);
                    // Has to run before the result is read. onTransact writes the exception header
                    // first with writeNoException, and readException consumes it, throwing instead
                    // if the other side wrote an exception.
                    reply.readException();
                    // Booleans travel as an int, and any non-zero value counts as true. This
                    // matches reply.writeInt(flag ? 1 : 0) in case 1.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPriority() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLimit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestAd(String packageName, String version, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(packageName);
                    data.writeString(version);
                    data.writeInt(type);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestAdWithCallback(String packageName, String version, int source, AddFeeResultListener listener) throws RemoteException {
                // Stays null when listener is null. writeStrongBinder then writes a null binder
                // entry, which readStrongBinder in case 7 returns as null.
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(packageName);
                    data.writeString(version);
                    data.writeInt(source);
                    if (listener != null) {
                        // asBinder gives the binder the listener is reached through, and the
                        // parcel holds that binder rather than the listener object.
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportEvent(String packageName, String version, int reportType, long time, long size, byte checkCode, String checkSum, boolean isSilent, boolean isShow, int slot) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(packageName);
                    data.writeString(version);
                    data.writeInt(reportType);
                    data.writeLong(time);
                    data.writeLong(size);
                    // checkCode goes as a single byte through writeByte, and case 11 reads it with
                    // readByte. Reading it with any wider type would shift every field after it.
                    data.writeByte(checkCode);
                    data.writeString(checkSum);
                    // Booleans are sent as 1 or 0, and case 11 turns them back with != 0. Example:
                    // isSilent false and isShow true write 0 and then 1.
                    data.writeInt(isSilent ? 1 : 0);
                    data.writeInt(isShow ? 1 : 0);
                    data.writeInt(slot);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setListener(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRetryCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBatchSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMaxSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMinSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRefreshInterval() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getExpireTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                    // The value is held in a local and returned. The finally block still recycles
                    // both parcels after the read and before control leaves the method.
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSlotCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadSlot(String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(key);
                    data.writeInt(value);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadAdWithListener(String packageName, String packageLabel, String version, String versionName, String storeName, String storePackageName, String versionCode, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(packageName);
                    data.writeString(packageLabel);
                    data.writeString(version);
                    data.writeString(versionName);
                    data.writeString(storeName);
                    data.writeString(storePackageName);
                    // versionCode is written as a string, not an int, and case 22 reads it with
                    // readString in the seventh position.
                    data.writeString(versionCode);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadAd(String packageName, String packageLabel, String version, String versionName, String storeName, String storePackageName, String versionCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(packageName);
                    data.writeString(packageLabel);
                    data.writeString(version);
                    data.writeString(versionName);
                    data.writeString(storeName);
                    data.writeString(storePackageName);
                    data.writeString(versionCode);
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getFillRate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getImpressionCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(25, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getClickCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addObserver(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeObserver(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void attachCallback(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCallbackForSlot(int i, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(i);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(32, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNetworkType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCachedCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLoadState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(35, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDisplayMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(36, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(37, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recordImpression(String version, String reportType, String file, String packageName, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(version);
                    data.writeString(reportType);
                    data.writeString(file);
                    data.writeString(packageName);
                    data.writeInt(type);
                    this.remote.transact(38, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLogLevel(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(i);
                    this.remote.transact(39, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBlocked(String pkgName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(pkgName);
                    this.remote.transact(40, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeSlot(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(pkgName);
                    this.remote.transact(41, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(42, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(43, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLastUpdateTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(44, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(45, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserAgent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(46, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(47, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPoolSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(48, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCountryCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(49, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(50, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSessionCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(51, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMaxRetry(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(i);
                    this.remote.transact(52, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isDebug() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(53, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebug(boolean shouldDebug) throws RemoteException {
                int i = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (shouldDebug) {
                        i = 1;
                    }
                    data.writeInt(i);
                    this.remote.transact(54, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isOnline() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(55, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(56, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(57, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLastRequestTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(58, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTimeout(long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeLong(time);
                    this.remote.transact(59, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLoading() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(60, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(61, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCacheAge() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(62, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasSlot(int i) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(i);
                    this.remote.transact(63, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSlotLimit(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(i);
                    this.remote.transact(64, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestAdFull(int noDuration, int lastShowDuration, boolean isLast, String slotId, String pkgName, int type, String imei, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(noDuration);
                    data.writeInt(lastShowDuration);
                    // isLast becomes 1 or 0, and case 65 turns it back with != 0 as its third
                    // read.
                    data.writeInt(isLast ? 1 : 0);
                    data.writeString(slotId);
                    data.writeString(pkgName);
                    data.writeInt(type);
                    data.writeString(imei);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(65, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestAdWithTag(String slotId, String tag, int id, String code, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(slotId);
                    data.writeString(tag);
                    data.writeInt(id);
                    data.writeString(code);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(66, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportSize(int type, int credits, int adType, int action, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeInt(type);
                    data.writeInt(credits);
                    data.writeInt(adType);
                    data.writeInt(action);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(67, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyAd(String slotId, String tag, int id, String code, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(slotId);
                    data.writeString(tag);
                    data.writeInt(id);
                    data.writeString(code);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(68, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadAdForSlot(String ids, String code, int id, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(ids);
                    data.writeString(code);
                    data.writeInt(id);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(69, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPrefetched() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(70, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoRefresh(boolean refresh) throws RemoteException {
                int i = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (refresh) {
                        i = 1;
                    }
                    data.writeInt(i);
                    this.remote.transact(71, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAutoRefresh() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(72, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCacheEnabled(boolean cache) throws RemoteException {
                int i = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (cache) {
                        i = 1;
                    }
                    data.writeInt(i);
                    this.remote.transact(73, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(74, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfig(String config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(config);
                    this.remote.transact(75, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addListener(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(76, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCallbackWithId(long id, IGetSpecificUserInfoResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeLong(id);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(77, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getUptime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(78, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(79, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTestMode(boolean isTest) throws RemoteException {
                int i = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (isTest) {
                        i = 1;
                    }
                    data.writeInt(i);
                    this.remote.transact(80, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getQueueSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(81, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(82, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sync() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(83, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVisible(boolean isOpen) throws RemoteException {
                int i = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (isOpen) {
                        i = 1;
                    }
                    data.writeInt(i);
                    this.remote.transact(84, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(85, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(86, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(87, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isExpired() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    this.remote.transact(88, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void attachListener(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(89, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void detachListener(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(90, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSpecialCallback(String token, IOnlineStatusListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(token);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(91, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerSlotListener(String token, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(token);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(92, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerSlotUpdater(String token, GetCreditPacketResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(token);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(93, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestSlotAd(String slotId, int count, String tag, CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    data.writeString(slotId);
                    data.writeInt(count);
                    data.writeString(tag);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(94, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHandler(CMResultListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cmcm.ad.ICMAdClient");
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(95, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface records this object under the descriptor. That is what makes
         * queryLocalInterface on this binder return the object itself, so same-process callers get
         * direct method calls through asInterface.
         */
        public Stub() {
            attachInterface(this, "com.cmcm.ad.ICMAdClient");
        }

        /**
         * Turns a binder into an ICMAdClient. A null binder gives null, a binder whose local
         * interface is an ICMAdClient gives that object, and any other binder is wrapped in a new
         * Proxy.
         */
        public static ICMAdClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder owned by another process, which is the
            // usual route into the Proxy branch.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.cmcm.ad.ICMAdClient");
            // The instanceof check also sends to the Proxy branch a local object registered under
            // this descriptor that does not implement ICMAdClient, so the cast below cannot fail.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICMAdClient)) {
                return new Proxy(binder);
            }
            return (ICMAdClient) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by all boolean cases, both for the results of the is-getters and for decoding
            // setter arguments. Each onTransact call runs exactly one case, so flag is false when
            // that case starts.
            boolean flag = false;
            // Holds the result of whichever int getter the case calls. String and long results use
            // their own locals instead.
            int status;
            switch (code) {
                // Template for boolean getters: check the token, call the method, write the
                // header, then write 1 or 0 for the Proxy to test against zero.
                case 1:
                    // enforceInterface reads the token the Proxy wrote first and throws if it
                    // names another interface, so isEnabled is never reached for such a parcel.
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isEnabled();
                    // Must come before the result, because the Proxy's readException reads this
                    // header first and only then the value.
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Template for int getters: status carries the value from the call into writeInt.
                case 2:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 3:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 4:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getPriority();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 5:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getLimit();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Template for void calls with arguments: read every argument, call the method,
                // and write only the header, since the Proxy reads nothing after readException.
                case 6:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    // Java evaluates arguments left to right, so the reads run in the order
                    // Proxy.requestAd wrote them: packageName, version, then type. Pulling these
                    // reads into locals in a different order would swap the strings without any error.
                    requestAd(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // The fourth read is a binder, which AddFeeResultListener.Stub.asInterface turns
                // into the listener type requestAdWithCallback takes.
                case 7:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    requestAdWithCallback(data.readString(), data.readString(), data.readInt(), com.cmcm.request.AddFeeResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Rebuilds the listener from its binder and registers it; no result follows the
                // header.
                case 8:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    registerListener(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // No arguments and no result. The reply still carries the exception header, so the
                // Proxy's readException has something to read.
                case 9:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    clearCache();
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getVersion();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Reads the ten reportEvent fields, turning the two boolean ints back with != 0
                // inline. Example: a parcel holding 0 and then 1 for those fields calls
                // reportEvent with isSilent false and isShow true.
                case 11:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    reportEvent(data.readString(), data.readString(), data.readInt(), data.readLong(), data.readLong(), data.readByte(), data.readString(), data.readInt() != 0, data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                // Same shape as case 8: one binder in, only the header out.
                case 12:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setListener(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Cases 13 through 20 repeat the int getter template for the Proxy transactions
                // with the same numbers.
                case 13:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getTimeout();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 14:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 15:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getBatchSize();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 16:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getMaxSize();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 17:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getMinSize();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 18:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getRefreshInterval();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Returns getExpireTime as an int, matching the readInt in the Proxy.
                case 19:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getExpireTime();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 20:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getSlotCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Reads key and then value, the order Proxy.loadSlot writes them.
                case 21:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    loadSlot(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Seven readString calls map to the seven string parameters in order, followed by
                // the binder. Because all seven have the same type, reordering them would swap
                // arguments without any error.
                case 22:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    loadAdWithListener(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The same seven strings as case 22 but no binder, because Proxy.loadAd writes
                // none after versionCode.
                case 23:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    loadAd(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                // Cases 24 to 26 are int getters like case 2.
                case 24:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getFillRate();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 25:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getImpressionCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 26:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getClickCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // One CMResultListener binder in and only the header out; case 28 has the same
                // layout.
                case 27:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    addObserver(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    removeObserver(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Same layout as case 27: a single listener binder.
                case 29:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    attachCallback(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reads the slot int before the binder, the order Proxy.setCallbackForSlot writes
                // them.
                case 30:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setCallbackForSlot(data.readInt(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // String results get their own local and go out through writeString, so a null
                // token is written and reaches the Proxy as null.
                case 31:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    String token = getToken();
                    reply.writeNoException();
                    reply.writeString(token);
                    return true;
                // Cases 32 to 36 are int getters like case 2.
                case 32:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 33:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getNetworkType();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 34:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getCachedCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 35:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getLoadState();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 36:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getDisplayMode();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // No arguments; only the header is written back.
                case 37:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    pause();
                    reply.writeNoException();
                    return true;
                // Reads four strings and then one int for recordImpression, the order
                // Proxy.recordImpression writes them.
                case 38:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    recordImpression(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // The int goes straight to setLogLevel; nothing here limits its range.
                case 39:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setLogLevel(data.readInt());
                    reply.writeNoException();
                    return true;
                // A boolean getter that takes one argument: the string is read before the call,
                // and the result goes out as 1 or 0 after the header.
                case 40:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isBlocked(data.readString());
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // One string argument, which may be null, and no result.
                case 41:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    removeSlot(data.readString());
                    reply.writeNoException();
                    return true;
                // One listener binder in, only the header out.
                case 42:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    unregisterCallback(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Returns a string after the header; null is carried as null.
                case 43:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    String appId = getAppId();
                    reply.writeNoException();
                    reply.writeString(appId);
                    return true;
                // long results use writeLong, matching readLong in Proxy.getLastUpdateTime.
                case 44:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    long lastUpdateTime = getLastUpdateTime();
                    reply.writeNoException();
                    reply.writeLong(lastUpdateTime);
                    return true;
                // No arguments; only the header is written back.
                case 45:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    start();
                    reply.writeNoException();
                    return true;
                // Returns a string after the header.
                case 46:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    String userAgent = getUserAgent();
                    reply.writeNoException();
                    reply.writeString(userAgent);
                    return true;
                // No arguments; only the header is written back.
                case 47:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    stop();
                    reply.writeNoException();
                    return true;
                // Int getter like case 2.
                case 48:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getPoolSize();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Returns a string after the header.
                case 49:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    String countryCode = getCountryCode();
                    reply.writeNoException();
                    reply.writeString(countryCode);
                    return true;
                // No arguments; only the header is written back.
                case 50:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flush();
                    reply.writeNoException();
                    return true;
                case 51:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getSessionCount();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // One int argument passed straight to setMaxRetry.
                case 52:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setMaxRetry(data.readInt());
                    reply.writeNoException();
                    return true;
                // Boolean getter like case 1.
                case 53:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isDebug();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Boolean setter template: read one int, turn it into flag, call the setter, and
                // write only the header.
                case 54:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    // Decodes the flag for setDebug. flag is still false at this point because
                    // nothing earlier in this call has set it.
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setDebug(flag);
                    reply.writeNoException();
                    return true;
                // Boolean getter like case 1.
                case 55:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isOnline();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Cases 56 and 57 take no arguments and write only the header.
                case 56:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    reconnect();
                    reply.writeNoException();
                    return true;
                case 57:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    release();
                    reply.writeNoException();
                    return true;
                // Writes a long after the header to match readLong in Proxy.getLastRequestTime.
                case 58:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    long lastRequestTime = getLastRequestTime();
                    reply.writeNoException();
                    reply.writeLong(lastRequestTime);
                    return true;
                // Reads a long because Proxy.setTimeout writes one.
                case 59:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setTimeout(data.readLong());
                    reply.writeNoException();
                    return true;
                // Boolean getter like case 1.
                case 60:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isLoading();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // No arguments; only the header is written back.
                case 61:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    reset();
                    reply.writeNoException();
                    return true;
                // Writes a long after the header to match readLong in Proxy.getCacheAge.
                case 62:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    long cacheAge = getCacheAge();
                    reply.writeNoException();
                    reply.writeLong(cacheAge);
                    return true;
                // Reads the int argument, calls hasSlot, and writes the result as 1 or 0 after the
                // header.
                case 63:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = hasSlot(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // One int argument passed straight to setSlotLimit.
                case 64:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setSlotLimit(data.readInt());
                    reply.writeNoException();
                    return true;
                // Eight reads in the order Proxy.requestAdFull writes them: int, int, int turned
                // into a boolean, string, string, int, string, binder. Example: isLast true
                // arrives as 1 in the third position, and readInt() != 0 yields true.
                case 65:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    requestAdFull(data.readInt(), data.readInt(), data.readInt() != 0, data.readString(), data.readString(), data.readInt(), data.readString(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Uses the same read sequence as case 68, so the case number alone decides whether
                // requestAdWithTag or notifyAd runs.
                case 66:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    requestAdWithTag(data.readString(), data.readString(), data.readInt(), data.readString(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Four ints in type, credits, adType, action order, then the binder.
                case 67:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    reportSize(data.readInt(), data.readInt(), data.readInt(), data.readInt(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Same reads as case 66 under its own number.
                case 68:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    notifyAd(data.readString(), data.readString(), data.readInt(), data.readString(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reads string, string, int, binder. This differs from cases 66 and 68, which read
                // a fourth string before the binder.
                case 69:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    loadAdForSlot(data.readString(), data.readString(), data.readInt(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Boolean getter like case 1.
                case 70:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isPrefetched();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Decodes like case 54. Example: a parcel holding 1 sets flag and calls
                // setAutoRefresh(true), while a 0 leaves flag false.
                case 71:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setAutoRefresh(flag);
                    reply.writeNoException();
                    return true;
                // Boolean getter like case 1.
                case 72:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isAutoRefresh();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Decodes the cache flag like case 71: 0 gives false and any other int gives true.
                case 73:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setCacheEnabled(flag);
                    reply.writeNoException();
                    return true;
                // Returns a string after the header; null is carried as null.
                case 74:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    String config = getConfig();
                    reply.writeNoException();
                    reply.writeString(config);
                    return true;
                // One string argument, which may be null, passed to setConfig.
                case 75:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setConfig(data.readString());
                    reply.writeNoException();
                    return true;
                // One listener binder in, only the header out.
                case 76:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    addListener(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Converts the binder with IGetSpecificUserInfoResultListener.Stub, the listener
                // type setCallbackWithId takes, after reading the long id that precedes it.
                case 77:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setCallbackWithId(data.readLong(), com.cmcm.request.IGetSpecificUserInfoResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Writes a long after the header to match readLong in Proxy.getUptime.
                case 78:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    long uptime = getUptime();
                    reply.writeNoException();
                    reply.writeLong(uptime);
                    return true;
                // Boolean getter like case 1.
                case 79:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isConnected();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Decodes the test flag like case 71 before calling setTestMode.
                case 80:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setTestMode(flag);
                    reply.writeNoException();
                    return true;
                // Int getter like case 2.
                case 81:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    status = getQueueSize();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                // Cases 82 and 83 take no arguments and write only the header.
                case 82:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    clearQueue();
                    reply.writeNoException();
                    return true;
                case 83:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    sync();
                    reply.writeNoException();
                    return true;
                // Decodes the visibility flag like case 71 before calling setVisible.
                case 84:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setVisible(flag);
                    reply.writeNoException();
                    return true;
                // Boolean getter like case 1.
                case 85:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isInitialized();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // No arguments; only the header is written back.
                case 86:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    destroy();
                    reply.writeNoException();
                    return true;
                // Cases 87 and 88 are boolean getters like case 1.
                case 87:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isSupported();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                case 88:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    flag = isExpired();
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                // Cases 89 and 90 each take one listener binder and write only the header.
                case 89:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    attachListener(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 90:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    detachListener(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reads the token string and then converts the binder with
                // IOnlineStatusListener.Stub.
                case 91:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setSpecialCallback(data.readString(), com.cmcm.request.IOnlineStatusListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reads the token string and then a CMResultListener binder.
                case 92:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    registerSlotListener(data.readString(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reads the token string and then converts the binder with
                // GetCreditPacketResultListener.Stub.
                case 93:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    registerSlotUpdater(data.readString(), com.cmcm.request.GetCreditPacketResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reads slotId, count and tag in that order, then the binder; count sits between
                // the two strings.
                case 94:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    requestSlotAd(data.readString(), data.readInt(), data.readString(), com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // One listener binder in, only the header out; this is the last numbered method
                // case.
                case 95:
                    data.enforceInterface("com.cmcm.ad.ICMAdClient");
                    setHandler(com.cmcm.request.CMResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answered without enforceInterface and without an exception header: the reply
                // holds only the descriptor string.
                case 1598968902:
                    reply.writeString("com.cmcm.ad.ICMAdClient");
                    return true;
                // Any other code, including numbers above 95 that no Proxy here sends, goes to
                // Binder.onTransact.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
