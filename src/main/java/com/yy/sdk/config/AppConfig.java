package com.yy.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.net.LinkdAddress;

/**
 * The account and app configuration inside YYService: the stored SDKUserData (uid, cookie,
 * account-server ids and switches), the profile in AppUserData, and the small values and address
 * stores the network layer keeps beside them (in the service's private preferences).
 */
public class AppConfig implements UserConfig {

    private static final String PREF_NAME = "app_config";

    /** Flag bit: the user turned off automatic acceptance of friend requests. */
    public static final int FLAG_AUTO_PASS_DISABLED = 0x10;

    private final Context context;
    private final SDKUserData userData;
    private final AppUserData appUserData;
    private final SharedPreferences prefs;
    private final LinkedList<LinkdAddress> linkdAddresses = new LinkedList<LinkdAddress>();
    private AppVersion appVersion;
    private int serverTs;
    private int clientTs;
    private String cachedKey;

    private final AddressBook addressBook = new AddressBook() {
        @Override
        public LinkdAddress getLinkdAddress() {
            synchronized (linkdAddresses) {
                return linkdAddresses.isEmpty() ? null : linkdAddresses.removeFirst();
            }
        }

        @Override
        public boolean isLinkdAddressEmpty() {
            synchronized (linkdAddresses) {
                return linkdAddresses.isEmpty();
            }
        }

        @Override
        public void clearLinkdAddresses() {
            synchronized (linkdAddresses) {
                linkdAddresses.clear();
            }
        }

        @Override
        public void putLinkdAddress(List<InetSocketAddress> tcpAddresses, List<InetSocketAddress> udpAddresses) {
            synchronized (linkdAddresses) {
                linkdAddresses.clear();
                int n = tcpAddresses == null ? 0 : tcpAddresses.size();
                for (int i = 0; i < n; i++) {
                    InetSocketAddress udp = udpAddresses != null && i < udpAddresses.size() ? udpAddresses.get(i) : null;
                    linkdAddresses.add(new LinkdAddress(tcpAddresses.get(i), udp, udp));
                }
            }
        }
    };

    private final LbsStore lbsStore = new LbsStore() {
        @Override
        public short getDefaultLbsVersion() {
            return (short) prefs.getInt("lbs_default_version", 0);
        }

        @Override
        public ArrayList<InetSocketAddress> getDefaultLbsAddresses() {
            return parseAddresses(prefs.getString("lbs_default_addresses", null));
        }

        @Override
        public void saveDefaultLbsAddress(short version, LinkedHashMap<Integer, Short> addresses) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, Short> e : addresses.entrySet()) {
                int ip = e.getKey();
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(ip & 0xff).append('.').append((ip >> 8) & 0xff).append('.')
                        .append((ip >> 16) & 0xff).append('.').append((ip >> 24) & 0xff)
                        .append(':').append(e.getValue() & 0xffff);
            }
            prefs.edit().putInt("lbs_default_version", version)
                    .putString("lbs_default_addresses", sb.toString()).apply();
        }

        @Override
        public InetSocketAddress getLastSuccessLbsAddress(String uri) {
            ArrayList<InetSocketAddress> list = parseAddresses(prefs.getString("lbs_success_" + uri, null));
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public void saveSuccessLbsAddress(String uri, InetSocketAddress address) {
            prefs.edit().putString("lbs_success_" + uri, address == null ? null
                    : address.getAddress().getHostAddress() + ":" + address.getPort()).apply();
        }

        @Override
        public ArrayList<InetAddress> getResolvedAddresses(String uri, String host) {
            String stored = prefs.getString("lbs_resolved_" + uri + "_" + host, null);
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            ArrayList<InetAddress> out = new ArrayList<InetAddress>();
            for (String ip : stored.split(",")) {
                try {
                    out.add(InetAddress.getByName(ip));
                } catch (Exception e) {
                    // a malformed entry is skipped
                }
            }
            return out;
        }

        @Override
        public void saveResolvedAddresses(String uri, String host, ArrayList<InetAddress> addresses) {
            StringBuilder sb = new StringBuilder();
            for (InetAddress a : addresses) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(a.getHostAddress());
            }
            prefs.edit().putString("lbs_resolved_" + uri + "_" + host, sb.toString()).apply();
        }
    };

    private final LoginConfig loginConfig = new LoginConfig() {
        @Override
        public boolean isReportEnabled() {
            return prefs.getBoolean("login_report", true);
        }

        @Override
        public void setExtra(String extra) {
            prefs.edit().putString("login_extra", extra).apply();
        }
    };

    private final FeatureFlags featureFlags = new FeatureFlags() {
        @Override
        public boolean isEnabled() {
            return prefs.getBoolean("lbs_timing_report", false);
        }
    };

    private final AccountInfo accountInfo = new AccountInfo() {
        @Override
        public String getCachedKey() {
            return cachedKey;
        }

        @Override
        public void setCachedKey(String key) {
            cachedKey = key;
        }
    };

    public AppConfig(Context context) {
        this.context = context;
        this.userData = new SDKUserData(context);
        this.appUserData = new AppUserData(context);
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static ArrayList<InetSocketAddress> parseAddresses(String stored) {
        ArrayList<InetSocketAddress> out = new ArrayList<InetSocketAddress>();
        if (TextUtils.isEmpty(stored)) {
            return out;
        }
        for (String item : stored.split(",")) {
            int colon = item.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                out.add(new InetSocketAddress(InetAddress.getByName(item.substring(0, colon)),
                        Integer.parseInt(item.substring(colon + 1))));
            } catch (Exception e) {
                // a malformed entry is skipped
            }
        }
        return out;
    }

    public Context getContext() {
        return context;
    }

    public SDKUserData getSdkUserData() {
        return userData;
    }

    public SDKUserData getUserData() {
        return userData;
    }

    public AppUserData getAppUserData() {
        return appUserData;
    }

    // ---- ids ----

    @Override
    public int getUid() {
        return userData.uid;
    }

    @Override
    public void setUid(int uid) {
        userData.uid = uid;
    }

    @Override
    public void onUidChanged(int oldUid, int newUid) {
        // Another account signs in on this device: what belonged to the old one goes.
        appUserData.clear();
        addressBook.clearLinkdAddresses();
    }

    @Override
    public int getAppId() {
        return userData.appId;
    }

    @Override
    public void setAppId(int appId) {
        userData.appId = appId;
    }

    @Override
    public String getCmUid() {
        return userData.cmUid;
    }

    public String getCmuid() {
        return userData.cmUid;
    }

    public String getCmToken() {
        return userData.cmToken;
    }

    public String getToken() {
        return userData.cmToken;
    }

    public String getAccessToken() {
        return userData.cmAccessToken;
    }

    @Override
    public String getAppKey() {
        return userData.appIdStr;
    }

    public String getAppSecret() {
        return userData.appSecret;
    }

    public int getPlatformId() {
        return 1;
    }

    @Override
    public String name() {
        return userData.name;
    }

    public String getAccount() {
        return userData.name;
    }

    @Override
    public void setUserName(String name) {
        userData.name = name;
    }

    @Override
    public String getPasswordMd5() {
        return prefs.getString("password_md5", null);
    }

    @Override
    public void setPasswordMd5(String passwordMd5) {
        prefs.edit().putString("password_md5", passwordMd5).apply();
    }

    public String password() {
        return getPasswordMd5();
    }

    @Override
    public byte[] getCookie() {
        return userData.cookie;
    }

    @Override
    public void setCookie(byte[] cookie) {
        userData.cookie = cookie;
    }

    public boolean hasCookie() {
        return userData.isCookieValid();
    }

    /** The extra data LBS sent with the last login (LoginConfig.setExtra), null when none. */
    public String getLoginExtra() {
        return prefs.getString("login_extra", null);
    }

    @Override
    public void setTimestamp(int timestamp) {
        userData.loginTS = timestamp;
    }

    @Override
    public void setUserFlag(int userFlag) {
        prefs.edit().putInt("user_flag", userFlag).apply();
    }

    public int getFlags() {
        return prefs.getInt("user_flag", 0);
    }

    public void setFlags(int flags) {
        setUserFlag(flags);
    }

    public boolean isAutoPassDisabled() {
        return (getFlags() & FLAG_AUTO_PASS_DISABLED) != 0;
    }

    /** The phone number bound to the account, as a number; 0 when none. */
    public long getPhoneNo() {
        return appUserData.phoneNo;
    }

    public void setPhoneNo(long phoneNo) {
        appUserData.phoneNo = phoneNo;
        appUserData.save();
    }

    public long getPhone() {
        return appUserData.phoneNo;
    }

    /** The token of the phone the account signed in with, for the neighbour search. */
    public String getPhoneToken() {
        return userData.loginIMSI;
    }

    public void setEmail(String email) {
        appUserData.email = email;
        appUserData.save();
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion version) {
        this.appVersion = version;
    }

    @Override
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public String getCountryCode() {
        return prefs.getString("country_code", "");
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("country_code", countryCode).apply();
    }

    @Override
    public int getClientType() {
        return 1;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    // ---- build facts of the app ----

    /** The app's versionCode, 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The client version sent in requests: the app's versionCode. */
    public static int getClientVersion(Context context) {
        return getVersionCode(context);
    }

    /** The distribution channel the app was built for. */
    public static String getChannel(Context context) {
        return SdkConfig.getChannel(context);
    }

    /** versionName, plus "/" and the channel when there is one. */
    public static String getBuildLabel(Context context) {
        String name;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            name = "";
        }
        String channel = getChannel(context);
        return TextUtils.isEmpty(channel) ? name : name + "/" + channel;
    }

    @Override
    public int clientVersion() {
        return getVersionCode(context);
    }

    // ---- sequence numbers and clocks ----

    @Override
    public synchronized int seedSeq() {
        int seq = prefs.getInt("msg_seq_seed", 0);
        if (seq == 0) {
            seq = (int) (System.currentTimeMillis() / 1000);
        }
        prefs.edit().putInt("msg_seq_seed", seq + 1).apply();
        return seq;
    }

    @Override
    public int getSeqPrefix() {
        return userData.loginTS;
    }

    public synchronized void setServerTs(int serverTs) {
        this.serverTs = serverTs;
        this.clientTs = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public synchronized int getServerTs() {
        return serverTs;
    }

    @Override
    public synchronized int getClientTs() {
        return clientTs;
    }

    /** A new cookie came: the password kept for the login is no longer needed. */
    @Override
    public void clearPending() {
        setPasswordMd5(null);
    }

    @Override
    public void save() {
        userData.save();
        appUserData.save();
    }

    /** Signs out: the session goes, uid, name and switches stay. */
    public void clearForLogout() {
        userData.clearForLogout();
        addressBook.clearLinkdAddresses();
    }

    /** Removes every stored value of the account. */
    public void clear() {
        userData.clear();
        appUserData.clear();
        prefs.edit().clear().apply();
        addressBook.clearLinkdAddresses();
    }

    // ---- stores ----

    @Override
    public LbsStore getLbsStore() {
        return lbsStore;
    }

    @Override
    public AddressBook getAddressBook() {
        return addressBook;
    }

    @Override
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    @Override
    public FeatureFlags getFeatureFlags() {
        return featureFlags;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
