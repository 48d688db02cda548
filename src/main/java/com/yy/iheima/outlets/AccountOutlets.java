package com.yy.iheima.outlets;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.client.IYYClient;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

/**
 * The signed-in account as the UI process sees it: every read and write goes through the
 * IYYConfig binder of YYService. Each call throws YYServiceUnboundException while the service is
 * not bound; a failed remote call reads as 0 / null / false.
 */
public class AccountOutlets {

    private static final String TAG = "AccountOutlets";

    private static IYYConfig config() throws YYServiceUnboundException {
        IYYConfig config = YYGlobals.getConfigManager();
        if (config == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        }
        return config;
    }

    private static int getInt(int key) throws YYServiceUnboundException {
        try {
            return config().getAccountInt(key);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return 0;
        }
    }

    private static String getString(int key) throws YYServiceUnboundException {
        try {
            return config().getAccountString(key);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return null;
        }
    }

    private static void setString(int key, String value) throws YYServiceUnboundException {
        try {
            config().setAccountString(key, value);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    private static byte[] getBytes(int key) throws YYServiceUnboundException {
        try {
            return config().getAccountBytes(key);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return null;
        }
    }

    private static boolean getFlag(int key) throws YYServiceUnboundException {
        try {
            return config().getSettingFlag(key);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return false;
        }
    }

    private static boolean setFlag(int key, boolean on) throws YYServiceUnboundException {
        try {
            return config().setSettingFlag(key, on);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return false;
        }
    }

    private static boolean clear(int scope) throws YYServiceUnboundException {
        try {
            return config().clearAccountData(scope);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return false;
        }
    }

    // ---- uid ----

    public static int getUid() throws YYServiceUnboundException {
        return getInt(IYYConfig.ACCOUNT_UID);
    }

    public static int getAppId() throws YYServiceUnboundException {
        return getInt(IYYConfig.ACCOUNT_APP_ID);
    }

    public static int getMyUid() throws YYServiceUnboundException {
        return getUid();
    }

    public static int getCurrentUid() throws YYServiceUnboundException {
        return getUid();
    }

    public static int getBigoUid() throws YYServiceUnboundException {
        return getUid();
    }

    /** The account id at the account server (cmuid). */
    public static String getCmUid() throws YYServiceUnboundException {
        try {
            return config().getHostName();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return null;
        }
    }

    public static String getCmuid() throws YYServiceUnboundException {
        return getCmUid();
    }

    /** The account server token. */
    public static String getToken() throws YYServiceUnboundException {
        try {
            return config().getCdnUrl();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return null;
        }
    }

    public static String getAccessToken() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_ACCESS_TOKEN);
    }

    // ---- login name and phone ----

    /** The name the account logs in with. */
    public static String getAccount() throws YYServiceUnboundException {
        try {
            return config().name();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
            return null;
        }
    }

    public static String getAccountName() throws YYServiceUnboundException {
        return getAccount();
    }

    public static String getCurrentSession() throws YYServiceUnboundException {
        return getAccount();
    }

    public static String getPhoneNo() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_PHONE);
    }

    public static String getPhone() throws YYServiceUnboundException {
        return getPhoneNo();
    }

    public static String getMyPhone() throws YYServiceUnboundException {
        return getPhoneNo();
    }

    public static String getPhoneNumber() throws YYServiceUnboundException {
        return getPhoneNo();
    }

    public static String getMyPhoneNumber() throws YYServiceUnboundException {
        return getPhoneNo();
    }

    public static void saveLoginPhone(Context context, String phone) throws YYServiceUnboundException {
        setString(IYYConfig.ACCOUNT_PHONE, phone);
    }

    public static String getLoginImsi() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_LOGIN_IMSI);
    }

    public static void saveLoginImsi(Context context, String imsi) throws YYServiceUnboundException {
        setString(IYYConfig.ACCOUNT_LOGIN_IMSI, imsi);
    }

    public static int getSimSlot() throws YYServiceUnboundException {
        return getInt(IYYConfig.ACCOUNT_SIM_SLOT);
    }

    // ---- profile ----

    public static String getName() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_NICKNAME);
    }

    public static String getNickname() throws YYServiceUnboundException {
        return getName();
    }

    public static String getNickName() throws YYServiceUnboundException {
        return getName();
    }

    public static void setName(String name) throws YYServiceUnboundException {
        setString(IYYConfig.ACCOUNT_NICKNAME, name);
    }

    public static String getEmail() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_EMAIL);
    }

    public static String getAvatarUrl() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_AVATAR_URL);
    }

    public static String getHeadIconUrl() throws YYServiceUnboundException {
        return getAvatarUrl();
    }

    public static void setHeadIconUrl(String url) throws YYServiceUnboundException {
        setString(IYYConfig.ACCOUNT_AVATAR_URL, url);
    }

    public static String getHuanjuId() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_HUANJU_ID);
    }

    public static int getBalance() throws YYServiceUnboundException {
        return getInt(IYYConfig.ACCOUNT_BALANCE);
    }

    public static int getBindStatus() throws YYServiceUnboundException {
        return getInt(IYYConfig.ACCOUNT_BIND_STATUS);
    }

    public static String getNetworkData() throws YYServiceUnboundException {
        return getString(IYYConfig.ACCOUNT_NETWORK_DATA);
    }

    // ---- session ----

    public static byte[] getCookie() throws YYServiceUnboundException {
        return getBytes(IYYConfig.ACCOUNT_COOKIE);
    }

    public static boolean isCookieValid() throws YYServiceUnboundException {
        byte[] cookie = getCookie();
        return cookie != null && cookie.length > 0;
    }

    public static byte[] getPinCode() throws YYServiceUnboundException {
        return getBytes(IYYConfig.ACCOUNT_PIN_CODE);
    }

    /** Logged in: the account has a uid and a session cookie. */
    public static boolean isLoggedIn() throws YYServiceUnboundException {
        return getUid() != 0 && isCookieValid();
    }

    public static boolean isAccountReady() throws YYServiceUnboundException {
        return isLoggedIn();
    }

    public static void logout() throws YYServiceUnboundException {
        IYYClient client = YYGlobals.getService();
        if (client == null) {
            throw new YYServiceUnboundException("logout YYService is not bound yet");
        }
        try {
            client.logout();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    /** Asks the service to fetch the account (balance, profile) from the server again. */
    public static void syncAccountInfo() throws YYServiceUnboundException {
        IYYClient client = YYGlobals.getService();
        if (client == null) {
            throw new YYServiceUnboundException("sync YYService is not bound yet");
        }
        try {
            client.refresh();
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    public static void clearSession() throws YYServiceUnboundException {
        clear(IYYConfig.CLEAR_SESSION);
    }

    public static void clearCache() throws YYServiceUnboundException {
        clear(IYYConfig.CLEAR_CACHE);
    }

    public static void clearAccount() throws YYServiceUnboundException {
        clear(IYYConfig.CLEAR_ACCOUNT);
    }

    public static void resetAccountState() throws YYServiceUnboundException {
        clear(IYYConfig.CLEAR_SESSION);
    }

    public static void clearLocalState() throws YYServiceUnboundException {
        clear(IYYConfig.CLEAR_LOCAL_STATE);
    }

    public static void releaseAccount() throws YYServiceUnboundException {
        clear(IYYConfig.CLEAR_ACCOUNT);
    }

    public static boolean clearDataForBurner() throws YYServiceUnboundException {
        return clear(IYYConfig.CLEAR_BURNER_DATA);
    }

    // ---- settings ----

    /**
     * Sends all message and call switches at once, in this order (the order of
     * IYYConfig.setAllFlags).
     */
    public static void updateMessageSettings(boolean msgNotify, boolean privateMsgRing, boolean groupMsgRing,
            boolean privateMsgVibrate, boolean groupMsgVibrate, boolean msgDetail, boolean nightMode,
            boolean media1v1Call, boolean groupMediaCall, boolean keypadTone, boolean snsPush, boolean led,
            boolean hideMsgSwitch, boolean hideMsgSummary, boolean hideMsgSenderSummary)
            throws YYServiceUnboundException {
        try {
            config().setAllFlags(msgNotify, privateMsgRing, groupMsgRing, privateMsgVibrate, groupMsgVibrate,
                    msgDetail, nightMode, media1v1Call, groupMediaCall, keypadTone, snsPush, led,
                    hideMsgSwitch, hideMsgSummary, hideMsgSenderSummary);
        } catch (RemoteException e) {
            SdkLog.error(TAG, "" + e);
        }
    }

    public static boolean setMessageNotification(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_MSG_NOTIFY, on);
    }

    public static boolean setMessageRing(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_MSG_RING, on);
    }

    public static boolean setMessageVibrate(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_MSG_VIBRATE, on);
    }

    public static boolean setShowDetail(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_MSG_DETAIL, on);
    }

    public static boolean setLedSwitch(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_LED, on);
    }

    public static boolean setSaveDataFlow(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_SAVE_DATA_FLOW, on);
    }

    public static boolean setProximitySensor(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_PROXIMITY_SENSOR, on);
    }

    public static boolean setGroupMedia(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_GROUP_MEDIA_CALL, on);
    }

    public static boolean setMedia1v1(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_MEDIA_1V1_CALL, on);
    }

    public static boolean setNewMessageSwitchRemote(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_HIDE_MSG_SWITCH, on);
    }

    public static boolean setHideSummaryRemote(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_HIDE_MSG_SUMMARY, on);
    }

    public static boolean setHideSenderSummaryRemote(boolean on) throws YYServiceUnboundException {
        return setFlag(IYYConfig.SETTING_HIDE_MSG_SENDER_SUMMARY, on);
    }

    public static boolean isNightMode() throws YYServiceUnboundException {
        return getFlag(IYYConfig.SETTING_NIGHT_MODE);
    }

    public static boolean isRingMode() throws YYServiceUnboundException {
        return getFlag(IYYConfig.SETTING_MSG_RING);
    }

    public static boolean isVibrateMode() throws YYServiceUnboundException {
        return getFlag(IYYConfig.SETTING_MSG_VIBRATE);
    }

    public static boolean isContactSyncEnabled() throws YYServiceUnboundException {
        return getFlag(IYYConfig.SETTING_CONTACT_SYNC);
    }

    /** True once after the unread count changed in the service; reading it clears it. */
    public static boolean needsBadgeUpdate() throws YYServiceUnboundException {
        return getFlag(IYYConfig.SETTING_BADGE_DIRTY);
    }

    // ---- privacy switches: bits 0..7 of the account's privacy flags ----

    private static boolean isPrivacyBitOn(int bit) throws YYServiceUnboundException {
        return (getInt(IYYConfig.ACCOUNT_PRIVACY_FLAGS) & (1 << bit)) != 0;
    }

    public static boolean isFirstPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(0);
    }

    public static boolean isSecondPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(1);
    }

    public static boolean isThirdPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(2);
    }

    public static boolean isFourthPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(3);
    }

    public static boolean isFifthPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(4);
    }

    public static boolean isSixthPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(5);
    }

    public static boolean isSeventhPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(6);
    }

    public static boolean isEighthPrivacySettingOn() throws YYServiceUnboundException {
        return isPrivacyBitOn(7);
    }
}
