package com.yy.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import sg.bigo.sdk.network.proxy.ProxyInfo;

/**
 * Service side of IYYConfig: the account of AppConfig (uid, phone, names, cookie, the message
 * switches) and the plain settings, which are kept in their own preferences file.
 */
public class YYConfig extends IYYConfig.Stub {
    private static final String PREF_NAME = "yy_config";

    private final AppConfig config;
    private final Context context;
    private final SharedPreferences prefs;

    public YYConfig(AppConfig config) {
        this.config = config;
        this.context = config.getContext();
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String name() {
        return config.name();
    }

    @Override
    public void save() {
        config.save();
    }

    @Override
    public void reload() {
        config.getAppUserData().load();
    }

    @Override
    public void resetDefaults() {
        prefs.edit().clear().apply();
    }

    @Override
    public byte[] getConfigBytes() {
        return config.getCookie();
    }

    @Override
    public void setAllFlags(boolean sandbox, boolean log, boolean crash, boolean trafficSaving, boolean https, boolean preload, boolean analytics, boolean ipv6, boolean backgroundSync, boolean dnsFallback, boolean lowPower, boolean verbose, boolean strict, boolean cache, boolean autoRetry) {
        prefs.edit().putBoolean("sandbox", sandbox).putBoolean("logEnabled", log)
                .putBoolean("crashReportEnabled", crash).putBoolean("trafficSaving", trafficSaving)
                .putBoolean("httpsEnabled", https).putBoolean("preload", preload)
                .putBoolean("analytics", analytics).putBoolean("ipv6", ipv6)
                .putBoolean("backgroundSync", backgroundSync).putBoolean("dnsFallback", dnsFallback)
                .putBoolean("lowPowerMode", lowPower).putBoolean("verbose", verbose)
                .putBoolean("strictMode", strict).putBoolean("cacheEnabled", cache)
                .putBoolean("autoRetry", autoRetry).apply();
    }

    @Override
    public String getAppKey() {
        return prefs.getString("appKey", config.getAppKey());
    }

    @Override
    public String getDeviceId() {
        return prefs.getString("deviceId", config.getDeviceId());
    }

    @Override
    public AppVersion getAppVersion() {
        return config.getAppVersion();
    }

    @Override
    public String getChannel() {
        return prefs.getString("channel", AppConfig.getChannel(context));
    }

    @Override
    public String getCountry() {
        return config.getCountryCode();
    }

    @Override
    public void setCountry(String country) {
        config.setCountryCode(country);
    }

    @Override
    public String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** No proxy is set up for the link. */
    @Override
    public ProxyInfo getProxyInfo() {
        return null;
    }

    // ---- the account ----

    @Override
    public int getAccountInt(int key) {
        switch (key) {
            case ACCOUNT_UID:
                return config.getUid();
            case ACCOUNT_BIND_STATUS:
                return config.getAppUserData().bindStatus;
            case ACCOUNT_PRIVACY_FLAGS:
                return config.getAppUserData().privacyFlags;
            case ACCOUNT_APP_ID:
                return config.getAppId();
            default:
                return prefs.getInt("account_int_" + key, 0);
        }
    }

    @Override
    public String getAccountString(int key) {
        AppUserData user = config.getAppUserData();
        switch (key) {
            case ACCOUNT_PHONE:
                return user.phoneNo != 0 ? String.valueOf(user.phoneNo) : null;
            case ACCOUNT_NICKNAME:
                return user.nickName;
            case ACCOUNT_EMAIL:
                return user.email;
            case ACCOUNT_AVATAR_URL:
                return user.url;
            case ACCOUNT_HUANJU_ID:
                return user.huanjuId;
            case ACCOUNT_LOGIN_IMSI:
                return config.getSdkUserData().loginIMSI;
            case ACCOUNT_ACCESS_TOKEN:
                return config.getSdkUserData().cmAccessToken;
            default:
                return prefs.getString("account_string_" + key, null);
        }
    }

    @Override
    public void setAccountString(int key, String value) {
        AppUserData user = config.getAppUserData();
        SDKUserData sdkUser = config.getSdkUserData();
        switch (key) {
            case ACCOUNT_PHONE:
                config.setPhoneNo(value == null || value.isEmpty() ? 0 : Long.parseLong(value));
                return;
            case ACCOUNT_NICKNAME:
                user.nickName = value;
                break;
            case ACCOUNT_EMAIL:
                user.email = value;
                break;
            case ACCOUNT_AVATAR_URL:
                user.url = value;
                break;
            case ACCOUNT_HUANJU_ID:
                user.huanjuId = value;
                break;
            case ACCOUNT_LOGIN_IMSI:
                sdkUser.loginIMSI = value;
                sdkUser.save();
                return;
            case ACCOUNT_ACCESS_TOKEN:
                sdkUser.cmAccessToken = value;
                sdkUser.save();
                return;
            default:
                prefs.edit().putString("account_string_" + key, value).apply();
                return;
        }
        user.save();
    }

    @Override
    public byte[] getAccountBytes(int key) {
        if (key == ACCOUNT_COOKIE) {
            return config.getCookie();
        }
        String stored = prefs.getString("account_bytes_" + key, null);
        return stored != null ? android.util.Base64.decode(stored, android.util.Base64.NO_WRAP) : null;
    }

    @Override
    public boolean getSettingFlag(int key) {
        SDKUserData u = config.getSdkUserData();
        switch (key) {
            case SETTING_MSG_NOTIFY: return u.enableMsgNotify;
            case SETTING_MSG_RING: return u.enableMsgRing;
            case SETTING_MSG_VIBRATE: return u.enableMsgVibrate;
            case SETTING_MSG_DETAIL: return u.enableMsgDetailed;
            case SETTING_NIGHT_MODE: return u.enableNightMode;
            case SETTING_LED: return u.mEnableLed;
            case SETTING_SAVE_DATA_FLOW: return u.enableSaveDataFlow;
            case SETTING_GROUP_MEDIA_CALL: return u.enableGroupMediaCall;
            case SETTING_HIDE_MSG_SWITCH: return u.mEnableHideMsgSwitch;
            case SETTING_HIDE_MSG_SUMMARY: return u.mEnableHideMsgSummary;
            case SETTING_HIDE_MSG_SENDER_SUMMARY: return u.mEnableHideMsgSenderSummary;
            case SETTING_MEDIA_1V1_CALL: return u.enable1v1MediaCall;
            default: return prefs.getBoolean("setting_" + key, false);
        }
    }

    @Override
    public boolean setSettingFlag(int key, boolean on) {
        SDKUserData u = config.getSdkUserData();
        switch (key) {
            case SETTING_MSG_NOTIFY: u.enableMsgNotify = on; break;
            case SETTING_MSG_RING: u.enableMsgRing = on; break;
            case SETTING_MSG_VIBRATE: u.enableMsgVibrate = on; break;
            case SETTING_MSG_DETAIL: u.enableMsgDetailed = on; break;
            case SETTING_NIGHT_MODE: u.enableNightMode = on; break;
            case SETTING_LED: u.mEnableLed = on; break;
            case SETTING_SAVE_DATA_FLOW: u.enableSaveDataFlow = on; break;
            case SETTING_GROUP_MEDIA_CALL: u.enableGroupMediaCall = on; break;
            case SETTING_HIDE_MSG_SWITCH: u.mEnableHideMsgSwitch = on; break;
            case SETTING_HIDE_MSG_SUMMARY: u.mEnableHideMsgSummary = on; break;
            case SETTING_HIDE_MSG_SENDER_SUMMARY: u.mEnableHideMsgSenderSummary = on; break;
            case SETTING_MEDIA_1V1_CALL: u.enable1v1MediaCall = on; break;
            default: return prefs.edit().putBoolean("setting_" + key, on).commit();
        }
        u.save();
        return true;
    }

    @Override
    public boolean clearAccountData(int scope) {
        switch (scope) {
            case CLEAR_SESSION:
                config.clearForLogout();
                return true;
            case CLEAR_ACCOUNT:
            case CLEAR_BURNER_DATA:
                config.clear();
                return true;
            case CLEAR_CACHE:
            case CLEAR_LOCAL_STATE:
                prefs.edit().clear().apply();
                return true;
            default:
                return false;
        }
    }

    // ---- plain settings ----

    /** The signed-in account's uid on the link (bigouid), as the requests send it. */
    @Override
    public int getConfigVersion() {
        return config.getUid();
    }

    @Override
    public void setConfigVersion(int version) {
        prefs.edit().putInt("configVersion", version).apply();
    }

    @Override
    public void setAutoUpdate(boolean enabled) {
        prefs.edit().putBoolean("autoUpdate", enabled).apply();
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        prefs.edit().putBoolean("wifiOnly", wifiOnly).apply();
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        prefs.edit().putBoolean("pushEnabled", enabled).apply();
    }

    @Override
    public void setCompressEnabled(boolean enabled) {
        prefs.edit().putBoolean("compressEnabled", enabled).apply();
    }

    @Override
    public void setEncryptEnabled(boolean enabled) {
        prefs.edit().putBoolean("encryptEnabled", enabled).apply();
    }

    @Override
    public void setSandbox(boolean sandbox) {
        prefs.edit().putBoolean("sandbox", sandbox).apply();
    }

    @Override
    public void setLowPowerMode(boolean enabled) {
        prefs.edit().putBoolean("lowPowerMode", enabled).apply();
    }

    @Override
    public void setTrafficSaving(boolean trafficSaving) {
        prefs.edit().putBoolean("trafficSaving", trafficSaving).apply();
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        prefs.edit().putBoolean("debugMode", debugMode).apply();
    }

    @Override
    public boolean isDebugMode() {
        return prefs.getBoolean("debugMode", false);
    }

    @Override
    public int getMaxConnections() {
        return prefs.getInt("maxConnections", 0);
    }

    @Override
    public String getServerUrl() {
        return prefs.getString("serverUrl", null);
    }

    @Override
    public int getTimeout() {
        return prefs.getInt("timeout", 0);
    }

    @Override
    public int getRetryCount() {
        return prefs.getInt("retryCount", 0);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        prefs.edit().putBoolean("logEnabled", enabled).apply();
    }

    @Override
    public boolean isLogEnabled() {
        return prefs.getBoolean("logEnabled", false);
    }

    @Override
    public void setCrashReportEnabled(boolean enabled) {
        prefs.edit().putBoolean("crashReportEnabled", enabled).apply();
    }

    @Override
    public boolean isCrashReportEnabled() {
        return prefs.getBoolean("crashReportEnabled", false);
    }

    @Override
    public boolean isLowPowerMode() {
        return prefs.getBoolean("lowPowerMode", false);
    }

    @Override
    public void setMaxThreads(int maxThreads) {
        prefs.edit().putInt("maxThreads", maxThreads).apply();
    }

    @Override
    public void setHttpsEnabled(boolean enabled) {
        prefs.edit().putBoolean("httpsEnabled", enabled).apply();
    }

    @Override
    public boolean isHttpsEnabled() {
        return prefs.getBoolean("httpsEnabled", false);
    }

    @Override
    public void setPreload(boolean enabled) {
        prefs.edit().putBoolean("preload", enabled).apply();
    }

    @Override
    public boolean isPreload() {
        return prefs.getBoolean("preload", false);
    }

    @Override
    public void setAnalytics(boolean enabled) {
        prefs.edit().putBoolean("analytics", enabled).apply();
    }

    @Override
    public boolean isAnalytics() {
        return prefs.getBoolean("analytics", false);
    }

    @Override
    public void setIpv6(boolean enabled) {
        prefs.edit().putBoolean("ipv6", enabled).apply();
    }

    @Override
    public boolean isIpv6() {
        return prefs.getBoolean("ipv6", false);
    }

    @Override
    public void setBackgroundSync(boolean enabled) {
        prefs.edit().putBoolean("backgroundSync", enabled).apply();
    }

    @Override
    public boolean isBackgroundSync() {
        return prefs.getBoolean("backgroundSync", false);
    }

    @Override
    public void setDnsFallback(boolean enabled) {
        prefs.edit().putBoolean("dnsFallback", enabled).apply();
    }

    @Override
    public boolean isDnsFallback() {
        return prefs.getBoolean("dnsFallback", false);
    }

    @Override
    public void setVerbose(boolean verbose) {
        prefs.edit().putBoolean("verbose", verbose).apply();
    }

    @Override
    public boolean isVerbose() {
        return prefs.getBoolean("verbose", false);
    }

    @Override
    public void setStrictMode(boolean strict) {
        prefs.edit().putBoolean("strictMode", strict).apply();
    }

    @Override
    public boolean isStrictMode() {
        return prefs.getBoolean("strictMode", false);
    }

    @Override
    public boolean isTrafficSaving() {
        return prefs.getBoolean("trafficSaving", false);
    }

    @Override
    public void setCacheEnabled(boolean cache) {
        prefs.edit().putBoolean("cacheEnabled", cache).apply();
    }

    @Override
    public boolean isCacheEnabled() {
        return prefs.getBoolean("cacheEnabled", false);
    }

    @Override
    public int getCacheSize() {
        return prefs.getInt("cacheSize", 0);
    }

    @Override
    public void setAutoRetry(boolean autoRetry) {
        prefs.edit().putBoolean("autoRetry", autoRetry).apply();
    }

    @Override
    public void setRetryOnError(boolean retryOnError) {
        prefs.edit().putBoolean("retryOnError", retryOnError).apply();
    }

    @Override
    public void setSecureMode(boolean secureMode) {
        prefs.edit().putBoolean("secureMode", secureMode).apply();
    }

    @Override
    public void setLogUpload(boolean enabled) {
        prefs.edit().putBoolean("logUpload", enabled).apply();
    }

    @Override
    public void setMetricsEnabled(boolean enabled) {
        prefs.edit().putBoolean("metricsEnabled", enabled).apply();
    }

    /** The phone number of the signed-in account, as the requests send it; 0 when none. */
    @Override
    public long getLastSyncTime() {
        return config.getPhoneNo();
    }

    @Override
    public void setLastSyncTime(long syncTime) {
        prefs.edit().putLong("lastSyncTime", syncTime).apply();
    }

    @Override
    public String getRegion() {
        return prefs.getString("region", null);
    }

    @Override
    public void setRegion(String region) {
        prefs.edit().putString("region", region).apply();
    }

    @Override
    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    @Override
    public void setAppKey(String appKey) {
        prefs.edit().putString("appKey", appKey).apply();
    }

    @Override
    public int getMaxRetries() {
        return prefs.getInt("maxRetries", 0);
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        prefs.edit().putInt("maxRetries", maxRetries).apply();
    }

    @Override
    public long getTimeoutMillis() {
        return prefs.getLong("timeoutMillis", 0L);
    }

    @Override
    public void setTimeoutMillis(long timeoutMillis) {
        prefs.edit().putLong("timeoutMillis", timeoutMillis).apply();
    }

    @Override
    public long getCacheExpiry() {
        return prefs.getLong("cacheExpiry", 0L);
    }

    @Override
    public void setCacheExpiry(long cacheExpiry) {
        prefs.edit().putLong("cacheExpiry", cacheExpiry).apply();
    }

    @Override
    public String getUserAgent() {
        return prefs.getString("userAgent", null);
    }

    @Override
    public void setUserAgent(String userAgent) {
        prefs.edit().putString("userAgent", userAgent).apply();
    }

    @Override
    public boolean isBetaChannel() {
        return prefs.getBoolean("betaChannel", false);
    }

    @Override
    public void setDeviceId(String deviceId) {
        prefs.edit().putString("deviceId", deviceId).apply();
    }

    @Override
    public String getLanguage() {
        return prefs.getString("language", null);
    }

    @Override
    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    @Override
    public int getPriority() {
        return prefs.getInt("priority", 0);
    }

    @Override
    public void setPriority(int priority) {
        prefs.edit().putInt("priority", priority).apply();
    }

    @Override
    public int getMaxThreads() {
        return prefs.getInt("maxThreads", 0);
    }

    @Override
    public void setCompressionEnabled(boolean enabled) {
        prefs.edit().putBoolean("compressEnabled", enabled).apply();
    }

    @Override
    public boolean isCompressionEnabled() {
        return prefs.getBoolean("compressEnabled", false);
    }

    @Override
    public void setBufferSize(int bufferSize) {
        prefs.edit().putInt("bufferSize", bufferSize).apply();
    }

    @Override
    public int getBufferSize() {
        return prefs.getInt("bufferSize", 0);
    }

    @Override
    public String getEndpoint() {
        return prefs.getString("endpoint", null);
    }

    @Override
    public int getPort() {
        return prefs.getInt("port", 0);
    }

    /** The signed-in account's cmuid, as the requests send it. */
    @Override
    public String getHostName() {
        return config.getCmUid();
    }

    /** The signed-in account's token from the account server, as the requests send it. */
    @Override
    public String getCdnUrl() {
        return config.getCmToken();
    }

    @Override
    public String getSignature() {
        return prefs.getString("signature", null);
    }
}
