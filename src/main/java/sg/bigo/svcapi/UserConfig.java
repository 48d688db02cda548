package sg.bigo.svcapi;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import sg.bigo.svcapi.net.LinkdAddress;

/**
 * The signed-in user's identity and login state as the SDK keeps it: uid, app, cookie,
 * credentials, and the stores of LBS and linkd addresses.
 *
 * Some callers use other names for the same values; those are defaults passing on to the main
 * methods.
 */
public interface UserConfig {

    int getUid();

    void setUid(int uid);

    int getAppId();

    void setAppId(int appId);

    /** The login cookie from LBS; null or empty before the first login. */
    byte[] getCookie();

    void setCookie(byte[] cookie);

    /** The account name used for password logins. */
    String name();

    void setUserName(String name);

    String getPasswordMd5();

    void setPasswordMd5(String passwordMd5);

    void setTimestamp(int timestamp);

    void setUserFlag(int userFlag);

    String getDeviceId();

    /** The key the app signs in with. */
    String getAppKey();

    int getClientType();

    /** The SDK protocol version sent at login. */
    int getVersion();

    /** Writes the values to storage. */
    void save();

    /** Drops login state kept while waiting for a new cookie. */
    void clearPending();

    /** Called when LBS answers with a uid other than the stored one. */
    void onUidChanged(int oldUid, int newUid);

    LbsStore getLbsStore();

    AddressBook getAddressBook();

    LoginConfig getLoginConfig();

    FeatureFlags getFeatureFlags();

    AccountInfo getAccountInfo();

    /** The country calling code of the user's phone number. */
    String getCountryCode();

    /** Server time (seconds) as last learned from the server, and the client time it was learned at. */
    int getServerTs();

    int getClientTs();

    /** High 32 bits of new message sequence numbers. */
    int getSeqPrefix();

    /** A non-zero start for message sequence numbers. */
    int seedSeq();

    int clientVersion();

    default int uid() {
        return getUid();
    }

    default int getUserId() {
        return getUid();
    }

    default int getBigoUid() {
        return getUid();
    }

    default String getCmUid() {
        return String.valueOf(getUid());
    }

    default int appId() {
        return getAppId();
    }

    default LbsStore getLbsConfig() {
        return getLbsStore();
    }

    default AddressBook getAddressStore() {
        return getAddressBook();
    }

    /** Addresses of the LBS servers: defaults pushed by the servers, resolved ones and those that worked. */
    interface LbsStore {
        short getDefaultLbsVersion();

        ArrayList<InetSocketAddress> getDefaultLbsAddresses();

        /** Stores the default addresses (ip to port) of a version. */
        void saveDefaultLbsAddress(short version, LinkedHashMap<Integer, Short> addresses);

        /** The last address that worked on the network named {@code uri}, or null. */
        InetSocketAddress getLastSuccessLbsAddress(String uri);

        void saveSuccessLbsAddress(String uri, InetSocketAddress address);

        ArrayList<InetAddress> getResolvedAddresses(String uri, String host);

        void saveResolvedAddresses(String uri, String host, ArrayList<InetAddress> addresses);
    }

    /** The linkd addresses handed out by LBS. */
    interface AddressBook {
        /** The next address to try, or null when none is left. */
        LinkdAddress getLinkdAddress();

        boolean isLinkdAddressEmpty();

        void clearLinkdAddresses();

        void putLinkdAddress(List<InetSocketAddress> tcpAddresses, List<InetSocketAddress> udpAddresses);
    }

    interface LoginConfig {
        boolean isReportEnabled();

        /** Extra data returned by a third-party login. */
        void setExtra(String extra);
    }

    interface FeatureFlags {
        /** Whether LBS timing reports are sent. */
        boolean isEnabled();
    }

    interface AccountInfo {
        /** The phone number kept from the last sign-in, or null. */
        String getCachedKey();

        void setCachedKey(String key);
    }
}
