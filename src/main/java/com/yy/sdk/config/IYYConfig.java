/*
 * Defines a configuration and account service that one process can call in another over Android
 * Binder. A client calls the interface methods on a Proxy. The Proxy writes the arguments into a
 * Parcel, sends them under a fixed numeric code through the remote IBinder and reads the result
 * from the reply. The service extends Stub, whose onTransact switch maps each code back to a
 * method, runs it and writes the result. asInterface chooses between the two and returns the
 * service object itself when it lives in the caller's process. The two sides share only the
 * descriptor string, the codes, the argument order and the value encodings, so these must match
 * for each method. The int constants select the account value, setting switch or clearing scope
 * for the key-based calls 92 to 98.
 */
package com.yy.sdk.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.network.proxy.ProxyInfo;

/**
 * Each method declares RemoteException because through a Proxy it becomes a blocking Binder
 * transaction, which fails if the service process is gone. On the service side the same methods
 * run inside the Stub subclass, called from onTransact with arguments already decoded from the
 * incoming parcel.
 */
public abstract interface IYYConfig extends IInterface {
    /**
     * Transaction 2. The Stub sends the result with writeString and the Proxy reads it with
     * readString, so a null name reaches a remote caller as null, not as an empty string.
     */
    public abstract String name() throws RemoteException;

    /**
     * Transaction 52. It carries no arguments and no result. The Proxy still waits for the reply,
     * so an exception raised while the service runs save can reach the caller through
     * readException.
     */
    public abstract void save() throws RemoteException;

    /**
     * Transaction 51, with the same empty request and reply as save. Each Proxy call blocks until
     * the service returns, so save followed by reload from one thread runs on the service in that
     * order.
     */
    public abstract void reload() throws RemoteException;

    /**
     * Transaction 50. The Stub only calls the implementation and then writes an empty success
     * header. No argument selects which values are reset.
     */
    public abstract void resetDefaults() throws RemoteException;

    /**
     * Transaction 1, the lowest numbered case in the switch. The int crosses unchanged in both
     * directions, and neither side checks its range.
     */
    public abstract int getConfigVersion() throws RemoteException;

    /**
     * Transaction 44, far from its getter at 1. Codes come from the Stub's switch, not from the
     * order of declarations here, so moving a declaration in this interface does not change the
     * wire protocol.
     */
    public abstract void setConfigVersion(int version) throws RemoteException;

    /**
     * Transaction 3. Across processes the caller gets a new array built by createByteArray, and a
     * null array from the service arrives as null. When asInterface returned the local object, the
     * caller gets the implementation's own array with no copy.
     */
    public abstract byte[] getConfigBytes() throws RemoteException;

    /**
     * Transaction 11. Like each boolean argument in this interface, the flag crosses as an int, 1
     * for true and 0 for false, and the Stub turns any nonzero int back into true.
     */
    public abstract void setAutoUpdate(boolean enabled) throws RemoteException;

    /**
     * Transaction 12, with the same one-int encoding as setAutoUpdate. No getter for this flag is
     * declared here.
     */
    public abstract void setWifiOnly(boolean wifiOnly) throws RemoteException;

    /**
     * Transaction 13. The argument is the only int after the token, so the Stub needs a single
     * readInt.
     */
    public abstract void setPushEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 14. It is separate from setCompressionEnabled at 81; the two codes reach
     * different methods, and nothing in this code ties their values together.
     */
    public abstract void setCompressEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 15. This is a plain one-flag setter with no reply payload beyond the success
     * header.
     */
    public abstract void setEncryptEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 16. The sandbox flag is also the first of the fifteen values that setAllFlags
     * sends.
     */
    public abstract void setSandbox(boolean sandbox) throws RemoteException;

    /**
     * Transaction 27. Its reader isLowPowerMode is transaction 37, and the same flag is the
     * eleventh argument of setAllFlags.
     */
    public abstract void setLowPowerMode(boolean enabled) throws RemoteException;

    /**
     * Transaction 20. Its reader isTrafficSaving is transaction 28, and the flag is also the
     * fourth argument of setAllFlags.
     */
    public abstract void setTrafficSaving(boolean trafficSaving) throws RemoteException;

    /**
     * Transaction 17. The paired reader isDebugMode is transaction 8, and setAllFlags has no debug
     * argument, so this is the only call here that changes the flag.
     */
    public abstract void setDebugMode(boolean debugMode) throws RemoteException;

    /**
     * Transaction 8. The Stub writes 1 or 0 and the Proxy reads any nonzero int as true.
     */
    public abstract boolean isDebugMode() throws RemoteException;

    /**
     * Transaction 7. The int is passed through as is, with no bounds applied on either side.
     */
    public abstract int getMaxConnections() throws RemoteException;

    /**
     * Transaction 6. The string crosses with writeString and readString, so a null URL stays null.
     */
    public abstract String getServerUrl() throws RemoteException;

    /**
     * Transaction 5. This int is separate from getTimeoutMillis at 63, which crosses as a long.
     * Neither value is derived from the other in this code.
     */
    public abstract int getTimeout() throws RemoteException;

    /**
     * Transaction 4. It is separate from getMaxRetries at 61, and the two codes call different
     * methods.
     */
    public abstract int getRetryCount() throws RemoteException;

    /**
     * Transaction 18. The logging flag is also the second argument of setAllFlags; its reader
     * isLogEnabled is transaction 9.
     */
    public abstract void setLogEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 9. The result travels as an int header-then-value pair like the other boolean
     * getters.
     */
    public abstract boolean isLogEnabled() throws RemoteException;

    /**
     * Transaction 19. The crash flag is also the third argument of setAllFlags; its reader is
     * transaction 10.
     */
    public abstract void setCrashReportEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 10. The Stub converts the boolean to 1 or 0 before writing it.
     */
    public abstract boolean isCrashReportEnabled() throws RemoteException;

    /**
     * Transaction 37. This reads the flag that setLowPowerMode and the eleventh argument of
     * setAllFlags write.
     */
    public abstract boolean isLowPowerMode() throws RemoteException;

    /**
     * Transaction 80. Its getter getMaxThreads is declared further down and uses transaction 79.
     */
    public abstract void setMaxThreads(int maxThreads) throws RemoteException;

    /**
     * Transaction 21. The same flag is the fifth argument of setAllFlags; its reader is
     * transaction 29.
     */
    public abstract void setHttpsEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 29. The result is decoded with readInt() != 0 in the Proxy.
     */
    public abstract boolean isHttpsEnabled() throws RemoteException;

    /**
     * Transaction 22. The same flag is the sixth argument of setAllFlags; its reader is
     * transaction 30.
     */
    public abstract void setPreload(boolean enabled) throws RemoteException;

    /**
     * Transaction 30. This is a boolean getter with no argument.
     */
    public abstract boolean isPreload() throws RemoteException;

    /**
     * Transaction 23. The same flag is the seventh argument of setAllFlags; its reader is
     * transaction 31.
     */
    public abstract void setAnalytics(boolean enabled) throws RemoteException;

    /**
     * Transaction 31. This is a boolean getter with no argument.
     */
    public abstract boolean isAnalytics() throws RemoteException;

    /**
     * Transaction 24. The same flag is the eighth argument of setAllFlags; its reader is
     * transaction 34.
     */
    public abstract void setIpv6(boolean enabled) throws RemoteException;

    /**
     * Transaction 34.
     */
    public abstract boolean isIpv6() throws RemoteException;

    /**
     * Transaction 25. The same flag is the ninth argument of setAllFlags; its reader is
     * transaction 35.
     */
    public abstract void setBackgroundSync(boolean enabled) throws RemoteException;

    /**
     * Transaction 35.
     */
    public abstract boolean isBackgroundSync() throws RemoteException;

    /**
     * Transaction 26. The same flag is the tenth argument of setAllFlags; its reader is
     * transaction 36.
     */
    public abstract void setDnsFallback(boolean enabled) throws RemoteException;

    /**
     * Transaction 36.
     */
    public abstract boolean isDnsFallback() throws RemoteException;

    /**
     * Transaction 32. The same flag is the twelfth argument of setAllFlags; its reader is
     * transaction 38.
     */
    public abstract void setVerbose(boolean verbose) throws RemoteException;

    /**
     * Transaction 38.
     */
    public abstract boolean isVerbose() throws RemoteException;

    /**
     * Transaction 42. The same flag is the thirteenth argument of setAllFlags; its reader is
     * transaction 39.
     */
    public abstract void setStrictMode(boolean strict) throws RemoteException;

    /**
     * Transaction 39.
     */
    public abstract boolean isStrictMode() throws RemoteException;

    /**
     * Transaction 28. This reads the flag written by transaction 20 or by the fourth argument of
     * setAllFlags.
     */
    public abstract boolean isTrafficSaving() throws RemoteException;

    /**
     * Transaction 43. The same flag is the fourteenth argument of setAllFlags; its reader is
     * transaction 40.
     */
    public abstract void setCacheEnabled(boolean cache) throws RemoteException;

    /**
     * Transaction 40.
     */
    public abstract boolean isCacheEnabled() throws RemoteException;

    /**
     * Transaction 41. The int is returned with no range applied by this code.
     */
    public abstract int getCacheSize() throws RemoteException;

    /**
     * Transaction 45. The same flag is the fifteenth and last argument of setAllFlags.
     */
    public abstract void setAutoRetry(boolean autoRetry) throws RemoteException;

    /**
     * Transaction 46. This is a one-flag setter with an empty reply.
     */
    public abstract void setRetryOnError(boolean retryOnError) throws RemoteException;

    /**
     * Transaction 47. This is a one-flag setter with an empty reply.
     */
    public abstract void setSecureMode(boolean secureMode) throws RemoteException;

    /**
     * Transaction 48. This is a one-flag setter with an empty reply.
     */
    public abstract void setLogUpload(boolean enabled) throws RemoteException;

    /**
     * Transaction 49, the last of the run of single-flag setters at codes 45 to 49.
     */
    public abstract void setMetricsEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 33. The fifteen flags are written as fifteen ints in parameter order and read
     * back in that same order. Adding, removing or reordering a parameter must therefore be done
     * the same way in the Proxy and in the Stub case. If only one side swapped log and crash, for
     * example, the log value would be stored as the crash flag with no error.
     */
    public abstract void setAllFlags(boolean sandbox, boolean log, boolean crash, boolean trafficSaving, boolean https, boolean preload, boolean analytics, boolean ipv6, boolean backgroundSync, boolean dnsFallback, boolean lowPower, boolean verbose, boolean strict, boolean cache, boolean autoRetry) throws RemoteException;

    /**
     * Transaction 53. The value crosses as a 64-bit long through writeLong and readLong; this code
     * applies no unit or epoch conversion.
     */
    public abstract long getLastSyncTime() throws RemoteException;

    /**
     * Transaction 54. The long argument is written after the token and read back with readLong.
     */
    public abstract void setLastSyncTime(long syncTime) throws RemoteException;

    /**
     * Transaction 55. The string may be null, and null survives the round trip.
     */
    public abstract String getRegion() throws RemoteException;

    /**
     * Transaction 56. The region is sent with writeString, so null is accepted and reaches the
     * implementation as null.
     */
    public abstract void setRegion(String region) throws RemoteException;

    /**
     * Transaction 57.
     */
    public abstract String getChannel() throws RemoteException;

    /**
     * Transaction 58. A null channel crosses as null.
     */
    public abstract void setChannel(String channel) throws RemoteException;

    /**
     * Transaction 59. This is a string getter with no argument.
     */
    public abstract String getAppKey() throws RemoteException;

    /**
     * Transaction 60. The key string is written after the token with writeString.
     */
    public abstract void setAppKey(String appKey) throws RemoteException;

    /**
     * Transaction 61. The int is returned unchanged.
     */
    public abstract int getMaxRetries() throws RemoteException;

    /**
     * Transaction 62. The count crosses as an int, and neither side rejects negative values.
     */
    public abstract void setMaxRetries(int maxRetries) throws RemoteException;

    /**
     * Transaction 63. This long is separate from the int returned by getTimeout at 5.
     */
    public abstract long getTimeoutMillis() throws RemoteException;

    /**
     * Transaction 64. The argument uses writeLong, so both sides must agree on the 8-byte width.
     */
    public abstract void setTimeoutMillis(long timeoutMillis) throws RemoteException;

    /**
     * Transaction 65. The result is a long read with readLong.
     */
    public abstract long getCacheExpiry() throws RemoteException;

    /**
     * Transaction 66. The argument is a long written with writeLong.
     */
    public abstract void setCacheExpiry(long cacheExpiry) throws RemoteException;

    /**
     * Transaction 67.
     */
    public abstract String getUserAgent() throws RemoteException;

    /**
     * Transaction 68. A null user agent crosses as null.
     */
    public abstract void setUserAgent(String userAgent) throws RemoteException;

    /**
     * Transaction 69. No setter for this flag is declared here.
     */
    public abstract boolean isBetaChannel() throws RemoteException;

    /**
     * Transaction 70. The Stub writes the string with writeString.
     */
    public abstract String getDeviceId() throws RemoteException;

    /**
     * Transaction 71. The Proxy writes the string with writeString.
     */
    public abstract void setDeviceId(String deviceId) throws RemoteException;

    /**
     * Transaction 72. AppVersion has to be a Parcelable with a CREATOR: the Stub writes a presence
     * int and then the object, and the Proxy rebuilds it through AppVersion.CREATOR. A null result
     * is sent as the int 0 alone and comes back as null.
     */
    public abstract AppVersion getAppVersion() throws RemoteException;

    /**
     * Transaction 73.
     */
    public abstract String getCountry() throws RemoteException;

    /**
     * Transaction 74. Its getter is transaction 73.
     */
    public abstract void setCountry(String country) throws RemoteException;

    /**
     * Transaction 75.
     */
    public abstract String getLanguage() throws RemoteException;

    /**
     * Transaction 76. Its getter is transaction 75.
     */
    public abstract void setLanguage(String language) throws RemoteException;

    /**
     * Transaction 77.
     */
    public abstract int getPriority() throws RemoteException;

    /**
     * Transaction 78. The int is passed unchanged, with no range check.
     */
    public abstract void setPriority(int priority) throws RemoteException;

    /**
     * Transaction 79. It pairs with setMaxThreads at 80, which is declared near the top.
     */
    public abstract int getMaxThreads() throws RemoteException;

    /**
     * Transaction 81. It is separate from setCompressEnabled at 14; its reader is
     * isCompressionEnabled at 82.
     */
    public abstract void setCompressionEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 82.
     */
    public abstract boolean isCompressionEnabled() throws RemoteException;

    /**
     * Transaction 83. The size is sent as a plain int; neither side rejects zero or negative
     * values.
     */
    public abstract void setBufferSize(int bufferSize) throws RemoteException;

    /**
     * Transaction 84.
     */
    public abstract int getBufferSize() throws RemoteException;

    /**
     * Transaction 85. ProxyInfo travels like AppVersion: a presence int, then the object written
     * by writeToParcel, with null sent as a single 0.
     */
    public abstract ProxyInfo getProxyInfo() throws RemoteException;

    /**
     * Transaction 86, the first of a run of argument-free getters at codes 86 to 90, each
     * returning one value.
     */
    public abstract String getEndpoint() throws RemoteException;

    /**
     * Transaction 87.
     */
    public abstract String getVersionName() throws RemoteException;

    /**
     * Transaction 88. The port is a plain int, and neither side checks that it fits a port range.
     */
    public abstract int getPort() throws RemoteException;

    /**
     * Transaction 89.
     */
    public abstract String getHostName() throws RemoteException;

    /**
     * Transaction 90.
     */
    public abstract String getCdnUrl() throws RemoteException;

    /**
     * Transaction 91; a new method needs an unused code on both the Stub and
     * Proxy sides.
     */
    public abstract String getSignature() throws RemoteException;

    /** Keys of getAccountInt. */
    int ACCOUNT_UID = 1;
    /**
     * Interface fields are implicitly public static final. Values in this group overlap the other
     * key groups: 1 also names ACCOUNT_PHONE, ACCOUNT_COOKIE, SETTING_MSG_NOTIFY and
     * CLEAR_SESSION. A key therefore has meaning only together with the method it is passed to.
     * Each key crosses as a bare int, and neither the Proxy nor the Stub records which group it
     * came from.
     */
    int ACCOUNT_BALANCE = 2;
    int ACCOUNT_BIND_STATUS = 3;
    int ACCOUNT_SIM_SLOT = 4;
    int ACCOUNT_PRIVACY_FLAGS = 5;
    int ACCOUNT_APP_ID = 6;
    int ACCOUNT_SESSION_ID = 7;

    /** Keys of getAccountString / setAccountString. */
    int ACCOUNT_PHONE = 1;
    /**
     * This string group runs 1 to 8 and reuses the values of the int group. The same key number
     * means a different account value depending on whether it goes to getAccountInt or
     * getAccountString.
     */
    int ACCOUNT_NICKNAME = 2;
    int ACCOUNT_EMAIL = 3;
    int ACCOUNT_AVATAR_URL = 4;
    int ACCOUNT_HUANJU_ID = 5;
    int ACCOUNT_LOGIN_IMSI = 6;
    int ACCOUNT_ACCESS_TOKEN = 7;
    int ACCOUNT_NETWORK_DATA = 8;

    /** Keys of getAccountBytes. */
    int ACCOUNT_COOKIE = 1;
    /**
     * Only two byte keys exist. The result of getAccountBytes goes through writeByteArray and
     * createByteArray, which pass a null array through as null.
     */
    int ACCOUNT_PIN_CODE = 2;

    /** Keys of getSettingFlag / setSettingFlag. */
    int SETTING_MSG_NOTIFY = 1;
    /**
     * The fifteen SETTING_* keys run 1 to 15 without gaps. getSettingFlag sends only the key.
     * setSettingFlag sends the key first and then the switch as 1 or 0.
     */
    int SETTING_MSG_RING = 2;
    int SETTING_MSG_VIBRATE = 3;
    int SETTING_MSG_DETAIL = 4;
    int SETTING_NIGHT_MODE = 5;
    int SETTING_LED = 6;
    int SETTING_SAVE_DATA_FLOW = 7;
    int SETTING_PROXIMITY_SENSOR = 8;
    int SETTING_GROUP_MEDIA_CALL = 9;
    int SETTING_HIDE_MSG_SWITCH = 10;
    int SETTING_HIDE_MSG_SUMMARY = 11;
    int SETTING_HIDE_MSG_SENDER_SUMMARY = 12;
    int SETTING_CONTACT_SYNC = 13;
    int SETTING_BADGE_DIRTY = 14;
    int SETTING_MEDIA_1V1_CALL = 15;

    /** Scopes of clearAccountData. */
    int CLEAR_SESSION = 1;
    /**
     * The CLEAR_* scopes run 1 to 5. clearAccountData sends the scope as one int and reads back
     * one int as a boolean, so the caller learns whether clearing happened but not what was
     * removed.
     */
    int CLEAR_CACHE = 2;
    int CLEAR_ACCOUNT = 3;
    int CLEAR_LOCAL_STATE = 4;
    int CLEAR_BURNER_DATA = 5;

    /**
     * Transaction 92; one int of the signed-in account (uid, balance, ...), chosen by an
     * ACCOUNT_* key.
     */
    public abstract int getAccountInt(int key) throws RemoteException;

    /**
     * Transaction 93; one string of the signed-in account, chosen by an ACCOUNT_* key.
     */
    public abstract String getAccountString(int key) throws RemoteException;

    /**
     * Transaction 94; stores one string of the signed-in account.
     */
    public abstract void setAccountString(int key, String value) throws RemoteException;

    /**
     * Transaction 95; the cookie or pin code, null when there is none.
     */
    public abstract byte[] getAccountBytes(int key) throws RemoteException;

    /**
     * Transaction 96; one SETTING_* switch.
     */
    public abstract boolean getSettingFlag(int key) throws RemoteException;

    /**
     * Transaction 97; sets and saves one SETTING_* switch, true when it was stored.
     */
    public abstract boolean setSettingFlag(int key, boolean on) throws RemoteException;

    /**
     * Transaction 98; clears the data of one CLEAR_* scope, true when it was cleared.
     */
    public abstract boolean clearAccountData(int scope) throws RemoteException;

    /**
     * Base class for the service side. It is a Binder, so it can be handed out as an IBinder, and
     * it is an IYYConfig whose abstract methods the service subclass supplies. The framework calls
     * onTransact for each incoming transaction on this binder.
     */
    public static abstract class Stub extends Binder implements IYYConfig {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on this
            // binder returns it. Without this, asInterface in the same process would wrap the
            // object in a Proxy, and each call would go through parcels and onTransact.
            this.attachInterface(this, "com.yy.sdk.config.IYYConfig");
        }

        /**
         * Converts a binder received from elsewhere into this interface. In the service's own
         * process it returns the Stub object itself, so calls are direct Java calls. For a binder
         * from another process it returns a Proxy that marshals each call.
         */
        public static IYYConfig asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before using it.
            if (iBinder == null) {
                return null;
            }
            // Finds the object attached by the Stub constructor when the binder belongs to this
            // process. A binder from another process has no local interface and returns null here.
            IInterface iInterface = iBinder.queryLocalInterface("com.yy.sdk.config.IYYConfig");
            // The instanceof test ensures that an object registered under this descriptor but not
            // implementing IYYConfig is not cast; such an object falls through to a Proxy.
            if (iInterface != null && iInterface instanceof IYYConfig) {
                return (IYYConfig) iInterface;
            }
            // A new Proxy is created for each call. It holds only the binder, so several proxies
            // can share one remote service.
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing asBinder() of a local service to another
            // process sends this object.
            return this;
        }

        @Override
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(transactionCode) {
                case 1:
                    // enforceInterface reads the token that writeInterfaceToken placed first in
                    // data and throws SecurityException if it is not this descriptor. It also
                    // moves the read position past the token, so argument reads that follow start
                    // at the first argument.
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int customVersion5 = this.getConfigVersion();
                    // writeNoException must come before the result. The Proxy calls readException
                    // first and reads the payload only after it, so reversing the order would make
                    // the caller parse the version int as an exception header.
                    reply.writeNoException();
                    reply.writeInt(customVersion5);
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String configName5 = this.name();
                    reply.writeNoException();
                    reply.writeString(configName5);
                    return true;
                case 3:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    byte[] configBytes4 = this.getConfigBytes();
                    reply.writeNoException();
                    // writeByteArray records a length of -1 for a null array, which
                    // createByteArray on the Proxy side turns back into null.
                    reply.writeByteArray(configBytes4);
                    return true;
                case 4:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int retryCount = this.getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(retryCount);
                    return true;
                case 5:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int timeout = this.getTimeout();
                    reply.writeNoException();
                    reply.writeInt(timeout);
                    return true;
                case 6:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String serverUrl = this.getServerUrl();
                    reply.writeNoException();
                    reply.writeString(serverUrl);
                    return true;
                case 7:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int maxConnections = this.getMaxConnections();
                    reply.writeNoException();
                    reply.writeInt(maxConnections);
                    return true;
                case 8:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean debugMode = this.isDebugMode();
                    reply.writeNoException();
                    // Booleans are sent as the ints 1 and 0. The Proxy reverses this with
                    // readInt() != 0, so the encodings on both sides have to change together.
                    reply.writeInt(debugMode ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean logEnabled = this.isLogEnabled();
                    reply.writeNoException();
                    reply.writeInt(logEnabled ? 1 : 0);
                    return true;
                case 10:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean crashReportEnabled = this.isCrashReportEnabled();
                    reply.writeNoException();
                    reply.writeInt(crashReportEnabled ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // The argument is decoded inline as readInt() != 0, so a caller that wrote 2
                    // or -1 still passes true to the setter.
                    this.setAutoUpdate(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setWifiOnly(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setPushEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setCompressEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setEncryptEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setSandbox(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // Code 17 reaches setDebugMode. The code, not the method name, ties this case
                    // to the Proxy, so a wrong number would call another setter with the same
                    // argument shape without any error.
                    this.setDebugMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setLogEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setCrashReportEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setTrafficSaving(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setHttpsEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setPreload(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setAnalytics(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setIpv6(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 25:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setBackgroundSync(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setDnsFallback(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setLowPowerMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean trafficSaving = this.isTrafficSaving();
                    reply.writeNoException();
                    reply.writeInt(trafficSaving ? 1 : 0);
                    return true;
                case 29:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean httpsEnabled = this.isHttpsEnabled();
                    reply.writeNoException();
                    reply.writeInt(httpsEnabled ? 1 : 0);
                    return true;
                case 30:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean preload = this.isPreload();
                    reply.writeNoException();
                    reply.writeInt(preload ? 1 : 0);
                    return true;
                case 31:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean isAnalytics = this.isAnalytics();
                    reply.writeNoException();
                    reply.writeInt(isAnalytics ? 1 : 0);
                    return true;
                case 32:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setVerbose(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 33:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // Java evaluates method arguments left to right, so these fifteen readInt
                    // calls take the ints in the order the Proxy wrote them, sandbox first and
                    // autoRetry last. For example, a call with only https true sends
                    // 0,0,0,0,1,0,0,0,0,0,0,0,0,0,0, and the fifth read gives true for the https
                    // argument.
                    this.setAllFlags(data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 34:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean ipv6 = this.isIpv6();
                    reply.writeNoException();
                    reply.writeInt(ipv6 ? 1 : 0);
                    return true;
                case 35:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean backgroundSync = this.isBackgroundSync();
                    reply.writeNoException();
                    reply.writeInt(backgroundSync ? 1 : 0);
                    return true;
                case 36:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean dnsFallback = this.isDnsFallback();
                    reply.writeNoException();
                    reply.writeInt(dnsFallback ? 1 : 0);
                    return true;
                case 37:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean lowPowerMode = this.isLowPowerMode();
                    reply.writeNoException();
                    reply.writeInt(lowPowerMode ? 1 : 0);
                    return true;
                case 38:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean isVerbose = this.isVerbose();
                    reply.writeNoException();
                    reply.writeInt(isVerbose ? 1 : 0);
                    return true;
                case 39:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean isStrictMode = this.isStrictMode();
                    reply.writeNoException();
                    reply.writeInt(isStrictMode ? 1 : 0);
                    return true;
                case 40:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean cacheEnabled2 = this.isCacheEnabled();
                    reply.writeNoException();
                    reply.writeInt(cacheEnabled2 ? 1 : 0);
                    return true;
                case 41:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int cacheSize = this.getCacheSize();
                    reply.writeNoException();
                    reply.writeInt(cacheSize);
                    return true;
                case 42:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setStrictMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 43:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setCacheEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 44:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // This is the first setter in the switch that takes an int value rather than a
                    // flag. The value is passed on exactly as read, with no != 0 conversion.
                    this.setConfigVersion(data.readInt());
                    reply.writeNoException();
                    return true;
                case 45:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setAutoRetry(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 46:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setRetryOnError(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 47:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setSecureMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 48:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setLogUpload(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 49:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setMetricsEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 50:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // Cases 50 to 52 read nothing beyond the token and write only the success
                    // header, yet the Proxy still waits for that reply before returning.
                    this.resetDefaults();
                    reply.writeNoException();
                    return true;
                case 51:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.reload();
                    reply.writeNoException();
                    return true;
                case 52:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.save();
                    reply.writeNoException();
                    return true;
                case 53:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    long lastSyncTime = this.getLastSyncTime();
                    reply.writeNoException();
                    // Long values use writeLong here and readLong in the Proxy. Both sides must
                    // use the same width, or the caller would read the wrong bytes from the reply.
                    reply.writeLong(lastSyncTime);
                    return true;
                case 54:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setLastSyncTime(data.readLong());
                    reply.writeNoException();
                    return true;
                case 55:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String region = this.getRegion();
                    reply.writeNoException();
                    reply.writeString(region);
                    return true;
                case 56:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // readString returns null for a string the Proxy wrote as null, so setRegion
                    // can be called with null.
                    this.setRegion(data.readString());
                    reply.writeNoException();
                    return true;
                case 57:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String channel4 = this.getChannel();
                    reply.writeNoException();
                    reply.writeString(channel4);
                    return true;
                case 58:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setChannel(data.readString());
                    reply.writeNoException();
                    return true;
                case 59:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String appKey3 = this.getAppKey();
                    reply.writeNoException();
                    reply.writeString(appKey3);
                    return true;
                case 60:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setAppKey(data.readString());
                    reply.writeNoException();
                    return true;
                case 61:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int maxRetries3 = this.getMaxRetries();
                    reply.writeNoException();
                    reply.writeInt(maxRetries3);
                    return true;
                case 62:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // The retry count is read as a raw int and handed over unchanged. The Stub
                    // does not clamp or validate it.
                    this.setMaxRetries(data.readInt());
                    reply.writeNoException();
                    return true;
                case 63:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    long timeoutMillis2 = this.getTimeoutMillis();
                    reply.writeNoException();
                    reply.writeLong(timeoutMillis2);
                    return true;
                case 64:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // readLong pairs with the Proxy's writeLong for setTimeoutMillis. Switching
                    // either side to an int would misalign the read.
                    this.setTimeoutMillis(data.readLong());
                    reply.writeNoException();
                    return true;
                case 65:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    long cacheExpiry2 = this.getCacheExpiry();
                    reply.writeNoException();
                    reply.writeLong(cacheExpiry2);
                    return true;
                case 66:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setCacheExpiry(data.readLong());
                    reply.writeNoException();
                    return true;
                case 67:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String userAgent2 = this.getUserAgent();
                    reply.writeNoException();
                    reply.writeString(userAgent2);
                    return true;
                case 68:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setUserAgent(data.readString());
                    reply.writeNoException();
                    return true;
                case 69:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean betaChannel = this.isBetaChannel();
                    reply.writeNoException();
                    reply.writeInt(betaChannel ? 1 : 0);
                    return true;
                case 70:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String deviceId2 = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(deviceId2);
                    return true;
                case 71:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setDeviceId(data.readString());
                    reply.writeNoException();
                    return true;
                case 72:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    AppVersion appVersion = this.getAppVersion();
                    reply.writeNoException();
                    // A presence int comes before the parcelable: 1 followed by its fields, or 0
                    // alone for null. The flag 1 given to writeToParcel is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return
                    // value.
                    if (appVersion != null) {
                        reply.writeInt(1);
                        appVersion.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    // The return is placed after the if so that both the null and the non-null
                    // path report the code as handled.
                    return true;
                case 73:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String country = this.getCountry();
                    reply.writeNoException();
                    reply.writeString(country);
                    return true;
                case 74:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setCountry(data.readString());
                    reply.writeNoException();
                    return true;
                case 75:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String language = this.getLanguage();
                    reply.writeNoException();
                    reply.writeString(language);
                    return true;
                case 76:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setLanguage(data.readString());
                    reply.writeNoException();
                    return true;
                case 77:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int priority2 = this.getPriority();
                    reply.writeNoException();
                    reply.writeInt(priority2);
                    return true;
                case 78:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setPriority(data.readInt());
                    reply.writeNoException();
                    return true;
                case 79:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int maxThreads2 = this.getMaxThreads();
                    reply.writeNoException();
                    reply.writeInt(maxThreads2);
                    return true;
                case 80:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setMaxThreads(data.readInt());
                    reply.writeNoException();
                    return true;
                case 81:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setCompressionEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 82:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean compressionEnabled = this.isCompressionEnabled();
                    reply.writeNoException();
                    reply.writeInt(compressionEnabled ? 1 : 0);
                    return true;
                case 83:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    this.setBufferSize(data.readInt());
                    reply.writeNoException();
                    return true;
                case 84:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int bufferSize2 = this.getBufferSize();
                    reply.writeNoException();
                    reply.writeInt(bufferSize2);
                    return true;
                case 85:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    ProxyInfo proxyInfo3 = this.getProxyInfo();
                    reply.writeNoException();
                    // Same layout as the AppVersion case. The Proxy reads this int first and calls
                    // ProxyInfo.CREATOR only when it is nonzero, so the two branches must stay in
                    // step with that check.
                    if (proxyInfo3 != null) {
                        reply.writeInt(1);
                        proxyInfo3.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 86:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String endpoint2 = this.getEndpoint();
                    reply.writeNoException();
                    reply.writeString(endpoint2);
                    return true;
                case 87:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String versionName = this.getVersionName();
                    reply.writeNoException();
                    reply.writeString(versionName);
                    return true;
                case 88:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    int port2 = this.getPort();
                    reply.writeNoException();
                    reply.writeInt(port2);
                    return true;
                case 89:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String host2 = this.getHostName();
                    reply.writeNoException();
                    reply.writeString(host2);
                    return true;
                case 90:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String cdnUrl2 = this.getCdnUrl();
                    reply.writeNoException();
                    reply.writeString(cdnUrl2);
                    return true;
                case 91:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String signature2 = this.getSignature();
                    reply.writeNoException();
                    reply.writeString(signature2);
                    return true;
                case 92:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // The key is read straight into the call. The reply has no separate status
                    // field, so any signal for an unknown key has to be carried in the returned
                    // int itself.
                    int accountInt = this.getAccountInt(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(accountInt);
                    return true;
                case 93:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    String accountString = this.getAccountString(data.readInt());
                    reply.writeNoException();
                    reply.writeString(accountString);
                    return true;
                case 94:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // Both arguments are read inside one call expression. Left-to-right evaluation
                    // takes the key int before the string, the same order in which the Proxy's
                    // setAccountString writes them.
                    this.setAccountString(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 95:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    byte[] accountBytes = this.getAccountBytes(data.readInt());
                    reply.writeNoException();
                    // A null result from getAccountBytes is written as length -1, and the Proxy's
                    // createByteArray returns it as null.
                    reply.writeByteArray(accountBytes);
                    return true;
                case 96:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    boolean flag = this.getSettingFlag(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                case 97:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // The key is read into a local before the flag, keeping the Proxy's write
                    // order: key first, then 1 or 0.
                    int flagKey = data.readInt();
                    boolean stored = this.setSettingFlag(flagKey, data.readInt() != 0);
                    reply.writeNoException();
                    // The stored result goes after the header, as with the boolean getters, and
                    // the Proxy reads it back as readInt() != 0.
                    reply.writeInt(stored ? 1 : 0);
                    return true;
                case 98:
                    data.enforceInterface("com.yy.sdk.config.IYYConfig");
                    // The scope is passed exactly as read; this case does not reject a value
                    // outside the CLEAR_* range.
                    boolean cleared = this.clearAccountData(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(cleared ? 1 : 0);
                    return true;
                case 1598968902:
                    // Answers the standard IBinder.INTERFACE_TRANSACTION code, which
                    // IBinder.getInterfaceDescriptor sends, with the descriptor string alone.
                    // There is no token check and no exception header, because the caller is
                    // asking which interface this binder implements.
                    reply.writeString("com.yy.sdk.config.IYYConfig");
                    return true;
                default:
                    // Binder.onTransact handles the framework's own standard codes and returns
                    // false for codes it does not know, which the caller sees as a failed
                    // transaction.
                    return super.onTransact(transactionCode, data, reply, flags);
            }
        }

        /**
         * Client side, used when the service lives in another process. Each method obtains two
         * pooled parcels, writes the token and any arguments, and makes a synchronous transact
         * with flags 0, which is not one-way. It then reads the reply and recycles both parcels in
         * finally, whether or not the call threw.
         */
        private static class Proxy implements IYYConfig {
            /**
             * The remote binder that each call goes through. The constructor sets it once and
             * nothing changes it afterwards.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this. Handing a Proxy to another process,
                // or to asInterface again, therefore passes the underlying service binder.
                return this.mRemote;
            }

            @Override
            public int getConfigVersion() throws RemoteException {
                // Parcel.obtain takes parcels from a pool. Each one must be recycled exactly once
                // and not used afterwards, which the finally block below ensures.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must be the first thing written, because the Stub's
                    // enforceInterface reads it before anything else.
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // Code 1 selects getConfigVersion in the Stub's switch, and flag 0 makes this
                    // thread wait for the reply. If the service process has died, this throws
                    // DeadObjectException, a RemoteException.
                    this.mRemote.transact(1, data, reply, 0);
                    // readException reads the header the Stub wrote with writeNoException. If the
                    // service recorded an exception instead, it is rethrown here and the int below
                    // is never read.
                    reply.readException();
                    int config = reply.readInt();
                    // The return value is read before finally runs, so the reply is consumed
                    // before it is recycled.
                    return config;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String name() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // Reads the string the Stub wrote after the header; a null name comes back as
                    // null.
                    String protocol = reply.readString();
                    return protocol;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getConfigBytes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // createByteArray allocates a new array of the length the Stub recorded, or
                    // returns null when the Stub wrote a null array.
                    return reply.createByteArray();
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
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Returning from inside try is safe because readInt runs before the finally
                    // block recycles the reply.
                    return reply.readInt();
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
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServerUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMaxConnections() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isDebugMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // The result is declared outside try so it can be returned after the finally block
                // has recycled the parcels. The assignment runs only if readException did not
                // throw, so the method either returns a value it read or throws.
                boolean debugMode;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, although the Stub only ever writes 1 or 0.
                    debugMode = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return debugMode;
            }

            @Override
            public boolean isLogEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean logEnabled;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    logEnabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return logEnabled;
            }

            @Override
            public boolean isCrashReportEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean crashReportEnabled;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    crashReportEnabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return crashReportEnabled;
            }

            @Override
            public void setAutoUpdate(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The flag goes right after the token as 1 or 0, the position where the Stub's
                    // readInt expects it.
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(11, data, reply, 0);
                    // Even for a void call the reply is checked, so a failure inside the service's
                    // setter is thrown here rather than lost.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWifiOnly(boolean wifiOnly) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(wifiOnly ? 1 : 0);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPushEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCompressEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEncryptEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSandbox(boolean sandbox) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(sandbox ? 1 : 0);
                    // Code 16 binds this call to setSandbox in the Stub. A wrong number here would
                    // silently call another one-flag setter with the same value.
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebugMode(boolean debugMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(debugMode ? 1 : 0);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLogEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCrashReportEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTrafficSaving(boolean trafficSaving) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(trafficSaving ? 1 : 0);
                    this.mRemote.transact(20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHttpsEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPreload(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAnalytics(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIpv6(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(24, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBackgroundSync(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDnsFallback(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLowPowerMode(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(27, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrafficSaving() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean trafficSaving;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(28, data, reply, 0);
                    reply.readException();
                    trafficSaving = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return trafficSaving;
            }

            @Override
            public boolean isHttpsEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean httpsEnabled;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(29, data, reply, 0);
                    reply.readException();
                    httpsEnabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return httpsEnabled;
            }

            @Override
            public boolean isPreload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean preload;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(30, data, reply, 0);
                    reply.readException();
                    preload = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return preload;
            }

            @Override
            public boolean isAnalytics() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean analytics;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(31, data, reply, 0);
                    reply.readException();
                    analytics = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return analytics;
            }

            @Override
            public void setVerbose(boolean verbose) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(verbose ? 1 : 0);
                    this.mRemote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAllFlags(boolean sandbox, boolean log, boolean crash, boolean trafficSaving, boolean https, boolean preload, boolean analytics, boolean ipv6, boolean backgroundSync, boolean dnsFallback, boolean lowPower, boolean verbose, boolean strict, boolean cache, boolean autoRetry) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The writes follow the parameter list exactly, and the Stub's single
                    // expression reads them back left to right. For example, setAllFlags(true,
                    // false, ..., false, true) sends 1 as the first int and 1 as the fifteenth,
                    // with zeros in between.
                    data.writeInt(sandbox ? 1 : 0);
                    data.writeInt(log ? 1 : 0);
                    data.writeInt(crash ? 1 : 0);
                    data.writeInt(trafficSaving ? 1 : 0);
                    data.writeInt(https ? 1 : 0);
                    data.writeInt(preload ? 1 : 0);
                    data.writeInt(analytics ? 1 : 0);
                    data.writeInt(ipv6 ? 1 : 0);
                    data.writeInt(backgroundSync ? 1 : 0);
                    data.writeInt(dnsFallback ? 1 : 0);
                    data.writeInt(lowPower ? 1 : 0);
                    data.writeInt(verbose ? 1 : 0);
                    data.writeInt(strict ? 1 : 0);
                    data.writeInt(cache ? 1 : 0);
                    data.writeInt(autoRetry ? 1 : 0);
                    // One transaction carries all fifteen flags, so the service sees them together
                    // in a single call instead of fifteen separate setter calls.
                    this.mRemote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isIpv6() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean ipv6;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(34, data, reply, 0);
                    reply.readException();
                    ipv6 = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return ipv6;
            }

            @Override
            public boolean isBackgroundSync() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean backgroundSync;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(35, data, reply, 0);
                    reply.readException();
                    backgroundSync = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return backgroundSync;
            }

            @Override
            public boolean isDnsFallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean dnsFallback;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(36, data, reply, 0);
                    reply.readException();
                    dnsFallback = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return dnsFallback;
            }

            @Override
            public boolean isLowPowerMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean lowPowerMode;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(37, data, reply, 0);
                    reply.readException();
                    lowPowerMode = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return lowPowerMode;
            }

            @Override
            public boolean isVerbose() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean verbose;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(38, data, reply, 0);
                    reply.readException();
                    verbose = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return verbose;
            }

            @Override
            public boolean isStrictMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean strictMode;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(39, data, reply, 0);
                    reply.readException();
                    strictMode = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return strictMode;
            }

            @Override
            public boolean isCacheEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean cacheEnabled;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(40, data, reply, 0);
                    reply.readException();
                    cacheEnabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return cacheEnabled;
            }

            @Override
            public int getCacheSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(41, data, reply, 0);
                    reply.readException();
                    // The cache size comes back as a raw int; this side applies no unit or bound.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStrictMode(boolean strict) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(strict ? 1 : 0);
                    this.mRemote.transact(42, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCacheEnabled(boolean cache) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(cache ? 1 : 0);
                    this.mRemote.transact(43, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfigVersion(int version) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // Unlike the flag setters, the version is written as the raw int, and the Stub
                    // reads it back unchanged.
                    data.writeInt(version);
                    this.mRemote.transact(44, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoRetry(boolean autoRetry) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(autoRetry ? 1 : 0);
                    this.mRemote.transact(45, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRetryOnError(boolean retryOnError) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(retryOnError ? 1 : 0);
                    this.mRemote.transact(46, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSecureMode(boolean secureMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(secureMode ? 1 : 0);
                    this.mRemote.transact(47, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLogUpload(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(48, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMetricsEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(49, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetDefaults() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // Only the token is sent, with no arguments, yet the reply is still awaited
                    // and checked.
                    this.mRemote.transact(50, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(51, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void save() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // Code 52. Like reload and resetDefaults, this returns only after the
                    // service's save has finished or thrown.
                    this.mRemote.transact(52, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLastSyncTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(53, data, reply, 0);
                    reply.readException();
                    // readLong must pair with the Stub's writeLong, because the reply holds the
                    // 8-byte value right after the header.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLastSyncTime(long syncTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The long goes after the token with writeLong, where the Stub's readLong
                    // picks it up.
                    data.writeLong(syncTime);
                    this.mRemote.transact(54, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRegion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(55, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRegion(String region) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // writeString accepts null, so a null region is sent and arrives as null.
                    data.writeString(region);
                    this.mRemote.transact(56, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(57, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setChannel(String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeString(channel);
                    this.mRemote.transact(58, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(59, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAppKey(String appKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeString(appKey);
                    this.mRemote.transact(60, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMaxRetries() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(61, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMaxRetries(int maxRetries) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The count is sent as a plain int, and the Stub passes it on without a range
                    // check.
                    data.writeInt(maxRetries);
                    this.mRemote.transact(62, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getTimeoutMillis() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(63, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTimeoutMillis(long timeoutMillis) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeLong(timeoutMillis);
                    this.mRemote.transact(64, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCacheExpiry() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(65, data, reply, 0);
                    reply.readException();
                    long cacheExpiry = reply.readLong();
                    return cacheExpiry;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCacheExpiry(long cacheExpiry) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeLong(cacheExpiry);
                    this.mRemote.transact(66, data, reply, 0);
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
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(67, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserAgent(String userAgent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeString(userAgent);
                    this.mRemote.transact(68, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBetaChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean betaChannel;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(69, data, reply, 0);
                    reply.readException();
                    // Decoded with != 0 like the other boolean getters.
                    betaChannel = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return betaChannel;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(70, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDeviceId(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeString(deviceId);
                    this.mRemote.transact(71, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AppVersion getAppVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                AppVersion appVersion;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(72, data, reply, 0);
                    reply.readException();
                    // Reads the presence int that the Stub wrote. Only when it is nonzero does
                    // CREATOR parse the fields that follow, so a null result uses up just that one
                    // int.
                    if (reply.readInt() != 0) {
                        // AppVersion.CREATOR builds a new object from the reply and has to read
                        // exactly the fields that AppVersion.writeToParcel wrote.
                        appVersion = AppVersion.CREATOR.createFromParcel(reply);
                    } else {
                        appVersion = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return appVersion;
            }

            @Override
            public String getCountry() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(73, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCountry(String country) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeString(country);
                    this.mRemote.transact(74, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLanguage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(75, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLanguage(String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeString(language);
                    this.mRemote.transact(76, data, reply, 0);
                    reply.readException();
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
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(77, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPriority(int priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(priority);
                    this.mRemote.transact(78, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMaxThreads() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(79, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMaxThreads(int maxThreads) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(maxThreads);
                    this.mRemote.transact(80, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCompressionEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(81, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCompressionEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean compressionEnabled;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(82, data, reply, 0);
                    reply.readException();
                    compressionEnabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return compressionEnabled;
            }

            @Override
            public void setBufferSize(int bufferSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(bufferSize);
                    this.mRemote.transact(83, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBufferSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(84, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ProxyInfo getProxyInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ProxyInfo proxyInfo;
                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(85, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        // ProxyInfo.CREATOR reads the fields written by ProxyInfo.writeToParcel in
                        // the Stub's case 85. Its layout must match, or later reads would be
                        // misaligned.
                        proxyInfo = ProxyInfo.CREATOR.createFromParcel(reply);
                    } else {
                        proxyInfo = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return proxyInfo;
            }

            @Override
            public String getEndpoint() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(86, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVersionName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(87, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(88, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getHostName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(89, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCdnUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    this.mRemote.transact(90, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSignature() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // Code 91 is matched by case 91 in the Stub, and the reply holds the header
                    // followed by one string.
                    this.mRemote.transact(91, data, reply, 0);
                    reply.readException();
                    String signature = reply.readString();
                    return signature;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
                    @Override
            public int getAccountInt(int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The key is the only argument, written after the token. The Stub reads it
                    // with a single readInt and passes it to getAccountInt.
                    data.writeInt(key);
                    this.mRemote.transact(92, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAccountString(int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The same int key layout as getAccountInt but under code 93, so the same
                    // number selects a value from the string group.
                    data.writeInt(key);
                    this.mRemote.transact(93, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAccountString(int key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(key);
                    // The key and then the value, the order in which the Stub's left-to-right
                    // argument reads take them. A null value crosses as null.
                    data.writeString(value);
                    this.mRemote.transact(94, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getAccountBytes(int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(key);
                    this.mRemote.transact(95, data, reply, 0);
                    reply.readException();
                    // createByteArray returns a new array, or null when the Stub wrote a null one.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getSettingFlag(int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(key);
                    this.mRemote.transact(96, data, reply, 0);
                    reply.readException();
                    // The readInt happens inside try, before the finally block recycles the reply.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSettingFlag(int key, boolean on) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    data.writeInt(key);
                    // The switch goes after the key, and the Stub reads the key into a local first
                    // and the flag second.
                    data.writeInt(on ? 1 : 0);
                    this.mRemote.transact(97, data, reply, 0);
                    reply.readException();
                    // The int read here is the result the service wrote for whether the switch was
                    // stored, not an echo of the on argument.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean clearAccountData(int scope) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.yy.sdk.config.IYYConfig");
                    // The scope goes as a single int after the token, where case 98 in the Stub
                    // reads it.
                    data.writeInt(scope);
                    this.mRemote.transact(98, data, reply, 0);
                    reply.readException();
                    // A nonzero reply int means the service reported the scope as cleared; zero
                    // means it did not.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
