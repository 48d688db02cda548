/*
 * Exposes ad-reward, sign-in and account operations across a Binder interface by extending
 * ICMAdClient.Stub. Most methods either read or write stored flags through ServiceSpManager,
 * PackageInstallPrefs, UnlockAlarmManager or VirtualNumNotificationManager, or return values from
 * AdConfig and CloudConfigManager. Network-backed methods read cmUid, token and bigoUid from
 * AppConfig on each call and send nothing when the token is empty or bigoUid is the string "0".
 * Requests go out through RequestSender, and a ResponseCallback forwards the result to an AIDL
 * listener. After a successful reward, many callbacks call refreshUserCache and
 * registerListener(null), which re-runs syncUserInfo to store the daily totals and broadcast a
 * refresh intent.
 */
package com.cmcm.ad;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.ad.install.AdInstallManager;
import com.cmcm.ad.nicecheck.NiceFlagRequester;
import com.cmcm.bean.CardCreditsRemainInfo;
import com.cmcm.bean.InviteFriendsInfo;
import com.cmcm.bean.LuckyWheelCreditsInfo;
import com.cmcm.bean.LuckyWheelCreditsRemainInfo;
import com.cmcm.bean.ProfileGetDO;
import com.cmcm.bean.SignDO;
import com.cmcm.bean.SpecificUserInfoDO;
import com.cmcm.bean.UserInfo;
import com.cmcm.callback.ReportListener;
import com.cmcm.request.AddFeeResultListener;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.GetCreditPacketResultListener;
import com.cmcm.request.IGetSpecificUserInfoResultListener;
import com.cmcm.request.IOnlineStatusListener;
import com.cmcm.request.RequestSender;
import com.cmcm.request.response.AmountResult;
import com.cmcm.request.response.CardCreditsRemainResult;
import com.cmcm.request.response.FeeResult;
import com.cmcm.request.response.InviteFriendsResult;
import com.cmcm.request.response.LuckyWheelCreditsResult;
import com.cmcm.request.response.LuckyWheelRemainResult;
import com.cmcm.request.response.MissionInfoResult;
import com.cmcm.request.response.ProfileGetResult;
import com.cmcm.request.response.RawJsonResult;
import com.cmcm.request.response.ResponseCheckResult;
import com.cmcm.request.response.ServiceErrorResult;
import com.cmcm.request.response.SignResult;
import com.cmcm.request.response.UserInfoResult;
import com.cmcm.request.response.WithdrawStatusResult;
import com.cmcm.util.ConfigHolder;
import com.cmcm.util.config.CloudConfigManager;
import com.cmcm.util.config.PackageInstallPrefs;
import com.cmcm.util.config.ServiceSpManager;
import com.google.gson.Gson;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.dialback.DialbackInfoListenerAdapter;
import com.yy.sdk.service.VirtualNumNotificationManager;
import com.yy.sdk.util.SdkLog;

import java.util.UUID;

/**
 * Binder implementation of ICMAdClient. What a method does is set by the helper or request it
 * reaches, not by its interface name. Every listener call is wrapped so that a RemoteException
 * from a dead caller is printed rather than thrown back into the response callback.
 */
public class AdClient extends ICMAdClient.Stub {
    /**
     * Application context. PackageInstallPrefs lookups use it, and syncUserInfo sends the refresh
     * broadcast through it.
     */
    private Context context;
    /**
     * Supplies cmUid, token, bigoUid and platform id. Request methods read these on every call, so
     * a token that becomes available later is used without rebuilding this client.
     */
    private AppConfig config;
    /**
     * Singleton that holds the notify switch and the available-report time behind setDebug,
     * isOnline, reconnect, getLastRequestTime, setTimeout and release.
     */
    private VirtualNumNotificationManager serviceManager;
    /**
     * Created once from the context. Every server request in this class is sent through it.
     */
    private RequestSender requester;
    /**
     * Holds the notify switch used by setVisible and isInitialized, and the lucky-box and unlock
     * state used by the last group of interface methods.
     */
    private UnlockAlarmManager userStorage;
    /**
     * Passed to the AdConfig reward getters and used by refreshUserCache, which does nothing while
     * it is null.
     */
    private YYClient sdkManager;

    /**
     * Builds the sender and the unlock storage from the given context. It calls syncAlarmLevel
     * once, before any interface call can reach this object.
     */
    public AdClient(Context context, AppConfig config,YYClient manager) {
        this.context = context;
        this.config = config;
        this.sdkManager = manager;
        this.requester = new RequestSender(this.context);
        this.serviceManager = VirtualNumNotificationManager.getInstance();
        this.userStorage = UnlockAlarmManager.create(context);
        this.userStorage.syncAlarmLevel();
    }

    @Override
    public boolean isEnabled() {
        // Returns AdConfig.isAdHidden unchanged, so a true result here is the value of that flag.
        return AdConfig.isAdHidden();
    }

    @Override
    public int getStatus() {
        return AdConfig.getCurrentFee();
    }

    @Override
    public int getCount() {
        return AdConfig.getCurrentCount();
    }

    @Override
    public int getPriority() {
        return AdConfig.getEachFee();
    }

    @Override
    public int getLimit() {
        return AdConfig.getInstallFee();
    }

    @Override
    public void requestAd(String packageName, String version, int type) {
        // Builds the order id once as the package name, an underscore and a random UUID, then
        // starts finishAnAd with 3 retries, which allows up to 4 requests. The version is sent as
        // the position and type as the batch count. A type of zero or less makes finishAnAd log an
        // error and send nothing.
        finishAnAd(packageName, packageName + "_" + UUID.randomUUID(), version, type, 3);
    }

    @Override
    public void requestAdWithCallback(String packageName, String version, int source, AddFeeResultListener listener) {
        // Same mapping as requestAd, with one difference: the listener hears the result code of
        // the first attempt only, because finishAnAdWithCallback passes null on every retry.
        finishAnAdWithCallback(packageName, packageName + "_" + UUID.randomUUID(), version, source, 3, listener);
    }

    @Override
    public void clearCache() {
        // Resets the stored gift-dialog fee to 0. getVersion reads the same stored value back.
        ServiceSpManager.getInstance().setAdGiftDialogFee(0);
    }

    @Override
    public int getVersion() {
        return ServiceSpManager.getInstance().getAdGiftDialogFee();
    }

    @Override
    public void reportEvent(String packageName, String version, int reportType, long time, long size, byte checkCode, String checkSum, boolean isSilent, boolean isShow, int slot) {
        // Forwards every argument unchanged to the AdInstallManager singleton. The install record
        // is kept there, not in this class.
        AdInstallManager.getInstance().addInstall(packageName, version, reportType, time, size, checkCode, checkSum, isSilent, isShow, slot);
    }

    @Override
    public void setListener(CMResultListener request) {
        // Only starts a syncUserInfo refresh through registerListener. The listener is told on a
        // successful sync, and it is not stored anywhere.
        registerListener(request);
    }

    @Override
    public int getTimeout() {
        // Unlike most AdConfig getters, this one and getRetryCount and getMinSize receive
        // sdkManager.
        return AdConfig.getRewardPercent(sdkManager);
    }

    @Override
    public int getRetryCount() {
        return AdConfig.getRewardMode(sdkManager);
    }

    @Override
    public int getBatchSize() {
        return AdConfig.getSpentFee();
    }

    @Override
    public int getMaxSize() {
        return AdConfig.getAdCount();
    }

    @Override
    public int getMinSize() {
        return AdConfig.getNoMotivateFee(sdkManager);
    }

    @Override
    public int getRefreshInterval() {
        return AdConfig.getRemainFee();
    }

    @Override
    public int getExpireTime() {
        return AdConfig.getTianmaPercent();
    }

    @Override
    public int getSlotCount() {
        return AdConfig.getAdmobInterstitialCooling();
    }

    @Override
    public void loadSlot(String key, int value) {
        // Sends the key as a package name and the value as a bonus to installedAnAd with 3
        // retries. An empty key or a value of zero or less sends nothing.
        installedAnAd(key, value, 3);
    }

    @Override
    public void loadAdWithListener(String packageName, String packageLabel, String version, String versionName, String storeName, String storePackageName, String versionCode, CMResultListener request) {
        // Arguments shift into installedAnAdCredits positionally: packageName becomes version,
        // packageLabel becomes name, version becomes src, versionName becomes size, storeName
        // becomes dev, storePackageName becomes time and versionCode becomes mark. Because of
        // this, packageName and versionName must both be non-empty for the request to go out.
        installedAnAdCredits(packageName, packageLabel, version, versionName, storeName, storePackageName, versionCode, 3, request);
    }

    @Override
    public void loadAd(String packageName, String packageLabel, String version, String versionName, String storeName, String storePackageName, String versionCode) {
        // Uses the same positional mapping as loadAdWithListener. The status variant records
        // success in the inner-push preferences instead of calling back.
        installedAnAdStatus(packageName, packageLabel, version, versionName, storeName, storePackageName, versionCode, 3);
    }

    @Override
    public int getFillRate() {
        return AdConfig.getAdShowCount();
    }

    @Override
    public int getImpressionCount() {
        return AdConfig.getSignCredit();
    }

    @Override
    public int getClickCount() {
        return AdConfig.getSignFinishCredit();
    }

    @Override
    public void addObserver(CMResultListener request) {
        // Logged at error level so the sign-in start shows up even with low log verbosity, then
        // the sign-in request is started.
        SdkLog.error("com.cmcm.ad.CMAdClient", "CMAdClient is ready to do sign in!");
        innerSignIn(request);
    }

    @Override
    public void removeObserver(CMResultListener request) {
        // Despite the name, this starts a sign-status query. On success that query also refreshes
        // the cache and the user totals.
        fetchSignState(request);
    }

    @Override
    public void attachCallback(CMResultListener request) throws RemoteException {
      innerProfile(request);
    }

    @Override
    public void unregisterCallback(CMResultListener request) {
      innerInvitedFriends(request);
    }

    @Override
    public void setCallbackForSlot(int slot, CMResultListener request) throws RemoteException {
        innerLuckyConfig(slot,request);
    }

    @Override
    public String getToken() {
        // The value comes from cloud config; TextUtils.isEmpty also treats a null result as empty,
        // so a missing key yields the fixed default string below.
        String token = CloudConfigManager.getInstance().getConfigString("ad_tianma_strategy_new");
        if(TextUtils.isEmpty(token)){
            token = "1:1;1;1;";
        }

        return token;
    }

    @Override
    public int getErrorCode() {
        return AdConfig.getCallMasterPercent();
    }

    @Override
    public int getNetworkType() {
        return AdConfig.getCallMasterNoMotivateFee();
    }

    @Override
    public int getCachedCount() {
        return AdConfig.getCallMasterRefreshLimit();
    }

    @Override
    public int getLoadState() {
        // Keeps 2 when the cloud value is missing or not an integer. Integer.parseInt throws
        // NumberFormatException for null as well as for text, so both cases land in the catch.
        int state = 2;
        String stateStr = CloudConfigManager.getInstance().getConfigString("ad_click_zone");
        try {
            state = Integer.parseInt(stateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public int getDisplayMode() {
        // Defaults to 3000. A missing or malformed ad_redirect_time value leaves this default, and
        // a parsed value replaces it unchecked, including zero or negative numbers.
        int timeOut = 3000;
        String timeoutStr = CloudConfigManager.getInstance().getConfigString("ad_redirect_time");
        try {
            timeOut = Integer.parseInt(timeoutStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeOut;
    }

    @Override
    public void pause() throws RemoteException {
        // Only starts an asynchronous cloud-config fetch. Getters that read CloudConfigManager
        // return whatever it holds at the time they are called.
        CloudConfigManager.getInstance().fetchConfigAsync();
    }

    @Override
    public void recordImpression(String version, String reportType, String file, String packageName, int type) {
        // Logs the package name at error level before the request so the attempt is visible in
        // logs.
        SdkLog.error("addFee", "CMAdClient finishAnEncourageAd pkName : " + packageName);
        // Positional mapping into finishAnEncourage: version becomes orderId, reportType becomes
        // productId, file becomes appId and type becomes cost. A cost of zero or less or an empty
        // package name sends nothing.
        finishAnEncourage(version, reportType, file, packageName, type, 3);
    }

    @Override
    public void setLogLevel(int type) {
        // The type value is used as the user id for confirmUserInfo and must be greater than 0, or
        // no request is made.
        confirmUserInfo(type, 3);
    }

    @Override
    public boolean isBlocked(final String pkgName) {
        // isBlocked, removeSlot and the getters after it are thin wrappers over
        // PackageInstallPrefs. Their results depend only on what was stored there.
        return PackageInstallPrefs.getInstance(context).isPackageInstalled(pkgName);
    }

    @Override
    public void removeSlot(final String pkgName) {
        PackageInstallPrefs.getInstance(context).markPackageInstalled(pkgName);
    }

    @Override
    public String getAppId() {
        return PackageInstallPrefs.getInstance(context).getLastInstallPackage();
    }

    @Override
    public void start() {
        // Clears the last-install package by writing an empty string, not by removing the entry,
        // so getAppId then returns "".
        PackageInstallPrefs.getInstance(context).setLastInstallPackage("");
    }

    @Override
    public String getUserAgent() {
        return PackageInstallPrefs.getInstance(context).getLastInstallOfferId();
    }

    @Override
    public void stop() {
        // Clears the last-install offer id the same way, with an empty string that getUserAgent
        // then returns.
        PackageInstallPrefs.getInstance(context).setLastInstallOfferId("");
    }

    @Override
    public int getPoolSize() {
        return PackageInstallPrefs.getInstance(context).getLastInstallPackageFree();
    }

    @Override
    public String getCountryCode() {
        return PackageInstallPrefs.getInstance(context).getLastInstallPackagePlat();
    }

    @Override
    public long getLastUpdateTime() {
        return PackageInstallPrefs.getInstance(context).getLastInstallPackageInstallTime();
    }




    @Override
    public void flush() {
        // Reads the first-install-encourage state. setLuckyFlag writes 2 after a success or 1
        // after code 7 ("done before"), finishAnEncourage writes 1 on success, and setMaxRetry can
        // write any value. A stored 1 or 2 means the report is settled, so nothing is sent.
        int retryTimes = ServiceSpManager.getInstance().getFirstInstallEncourage();
        if(retryTimes == 2 || retryTimes == 1){
            return;
        }
        // The stored jump time is only consulted for state 3. It is read before the check so the
        // elapsed time can be compared in milliseconds.
        long startTime = ServiceSpManager.getInstance().getLastJumpGpTime();
        // For state 3, the request is skipped while less than 7200000 ms (2 hours) have passed
        // since the stored jump time. Any other stored value falls through and sends the request with up
        // to 3 retries.
        if(retryTimes == 3 && (System.currentTimeMillis() - startTime) < 7200000L){
            return;
        }
        // Starts the user-info report with 3 retries. Its callback writes state 1 or 2, so after a
        // success or a code 7 later flush calls return early.
        confirmUserInfoRetry(3);
    }

    @Override
    public void setVisible(boolean isOpen) {
        // The notify switch lives in userStorage, not in serviceManager. setDebug and isOnline use
        // a different switch.
        userStorage.setNotifySwitch(isOpen);
    }

    @Override
    public boolean isInitialized() {
        return userStorage.isNotifyEnabled();
    }

    @Override
    public int getSessionCount() {
        // Exposes the same state that flush tests, so a caller can see whether the report is
        // settled (1 or 2) or rate-limited (3).
        return ServiceSpManager.getInstance().getFirstInstallEncourage();
    }

    @Override
    public void setMaxRetry(int count) {
        // Writes the state unchecked. Writing 1 or 2 stops flush from reporting, and writing 3
        // makes it wait on the stored jump time.
        ServiceSpManager.getInstance().setFirstInstallEncourage(count);
    }

    @Override
    public boolean isDebug() {
        return ServiceSpManager.getInstance().isFinishCplStatus();
    }

    @Override
    public void attachListener(CMResultListener request) {
        // Guards both fields because NiceFlagRequester receives them directly. If either is null,
        // nothing is sent and the listener is never called.
        if (config != null && requester != null) {
            // bigoUid is turned into a string by concatenation, so a numeric 0 arrives as "0".
            // This method does not check that value, unlike the other requests.
            NiceFlagRequester.requestNiceFlag(requester, request, config.getCmUid(), config.getCmToken(), config.getBigoUid() + "");
        }
    }

    @Override
    public void detachListener(CMResultListener request) throws RemoteException {
        // Starts a balance request. The listener is called only for a non-negative balance.
        submitSignInWithToken(request);
    }

    @Override
    public void setSpecialCallback(String token, IOnlineStatusListener request) throws RemoteException {
      // The token argument is sent as a separate field; the app token from config is still what
      // the guard checks.
      fetchUserProfile(token,request);
    }

    @Override
    public void registerSlotListener(String token, CMResultListener request) throws RemoteException {
        // Reaches fetchUserCount, which reports an amount as a decimal string.
        fetchUserCount(token,request);
    }

    @Override
    public void registerSlotUpdater(String token, GetCreditPacketResultListener request) throws RemoteException {
        // Reaches fetchUserCredits, which reports withdraw status through the credit-packet
        // listener.
        fetchUserCredits(token,request);
    }

    @Override
    public boolean isSupported() {
        return ServiceSpManager.getInstance().hasRequestUserShareRoity();
    }

    @Override
    public boolean isExpired() {
        return ServiceSpManager.getInstance().isAdTipDue();
    }

    @Override
    public void registerListener(final CMResultListener request) {
        // Logs at debug level only. The tag and message are fixed strings.
        SdkLog.debug("lorlator-ad", "refreshAdTodayFeeTotal");
        // Runs syncUserInfo with 3 retries. Many success callbacks call this with null, because
        // they only need the stored totals refreshed and the broadcast sent, with no listener to
        // notify.
        syncUserInfo(request, 3);
    }

    @Override
    public void setDebug(boolean shouldDebug) {
        // Unlike setVisible, this switch lives in the VirtualNumNotificationManager singleton.
        serviceManager.setNotifySwitch(shouldDebug);
    }

    @Override
    public boolean isOnline() {
        return serviceManager.isNotifySwitchOn();
    }

    @Override
    public void reconnect() {
        serviceManager.reset();
    }

    @Override
    public long getLastRequestTime() {
        return serviceManager.getAvailableReportTime();
    }

    @Override
    public void setTimeout(long time) {
        serviceManager.setAvailableReportTime(time);
    }

    @Override
    public void release() {
        serviceManager.clearNotify();
    }

    @Override
    public boolean isLoading() {
        // Treats the stored next-tip start time as a millisecond timestamp and the interstitial
        // cooling value as seconds. For example, with a cooling of 30 and a time stored 40000 ms
        // ago, 40000 > 30000, so it returns true. At exactly 30000 ms it returns false.
        return System.currentTimeMillis() - getCacheAge() > getSlotCount() * 1000;
    }

    @Override
    public void reset() {
        // Stamps the same stored time that isLoading and getCacheAge read, and the same one
        // setSlotLimit stamps for the first slot group.
        ServiceSpManager.getInstance().setNextAdTipStartTime();
    }

    @Override
    public long getCacheAge() {
        return ServiceSpManager.getInstance().getNextAdTipStartTime();
    }

    @Override
    public boolean hasSlot(int slotId) {
        // Each pair of slot ids shares one cooling check. An id not listed here returns false, so
        // an unknown slot is reported as not ready.
        switch (slotId) {
            case 100007:
            case 2097153:
                return AdCoolingChecker.isAdmobInterstitialCoolingDone();
            case 2097155:
            case 100004:
                return AdCoolingChecker.isAdxInterstitialCoolingDone();
            case 100012:
            case 2097154:
                return AdCoolingChecker.isAdmobNaiveCoolingDone();
        }
        return false;
    }

    @Override
    public void setSlotLimit(int slotId) {
        // Stamps the start time for the same slot pairs that hasSlot groups together, so each
        // pair's cooling restarts as a unit. An unlisted id changes nothing.
        switch (slotId) {
            case 100007:
            case 2097153:
                ServiceSpManager.getInstance().setNextAdTipStartTime();
                break;
            case 2097155:
            case 100004:
                ServiceSpManager.getInstance().setNextAdxTipStartTime();
                break;
            case 100012:
            case 2097154:
                ServiceSpManager.getInstance().setNextPegasiAdmobTipStartTime();
                break;
        }
    }

    @Override
    public void requestAdFull(int par1, int par2, boolean isLast, String slotId, String pkgName, int type, String imei, final CMResultListener listener) {
        // All three ids are read before the guard, but only token and bigoUid decide whether the
        // request is sent. When the guard fails, nothing is sent and the listener is never called.
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestComplexItem(par1, cmUid, token, bigoUid, par2, isLast, slotId, pkgName, type, imei, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        // Refreshes the stored totals before the listener is told, so that refresh
                        // starts even when the response holds no credits info.
                        registerListener(null);
                        if(object != null && object instanceof LuckyWheelCreditsResult){
                            LuckyWheelCreditsInfo creditsInfo = ((LuckyWheelCreditsResult) object).getLuckyWheelCreditsInfo();
                            if(listener != null && creditsInfo != null){
                                try {
                                    // The listener receives the credits info in its toString form,
                                    // not as JSON built here.
                                    listener.onOpSuccess(resultCode, creditsInfo.toString());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                // Any non-zero code goes to the listener at once; this method
                                // makes no retry.
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void requestAdWithTag(String slotId, String tag, int id, String code, CMResultListener listener) {
        requestCreditsAdRetry(slotId,tag,id,code,listener,3);
    }


    /**
     * Retries itself after a failure, with retryTime counting down from 3, so up to 4 requests are
     * sent. Only the last failure reaches the listener. A success without a LuckyWheelRemainResult
     * or with null info calls nothing, and unlike requestAdFull it starts no totals refresh.
     */
    public void requestCreditsAdRetry(final String slotId, final String tag, final int id, final String code, final CMResultListener listener, final int retryTime){

        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        String cmUid = config.getCmUid();
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestFlaggedItem(cmUid, token, bigoUid, slotId, tag, id, code, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                      if(object != null && object instanceof LuckyWheelRemainResult){
                          LuckyWheelCreditsRemainInfo lwc = ((LuckyWheelRemainResult) object).getLuckyWheelRemainInfo();
                          if(listener != null && lwc != null){
                              try {
                                  listener.onOpSuccess(resultCode, lwc.toString());
                              } catch (RemoteException e) {
                                  e.printStackTrace();
                              }
                          }
                      }
                    } else {
                    // Each retry rebuilds the ids from config, so a token that changed between
                    // attempts is used. If the guard fails on a retry, the chain stops without
                    // telling the listener.
                    if(retryTime > 0){
                        requestCreditsAdRetry(slotId, tag, id, code, listener, retryTime-1);
                    }else{
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}


    @Override
    public void reportSize(int par1, int par2, int par3, int par4, final CMResultListener listener) {
        // Only cmUid, token and the four integers are sent, although bigoUid is still required to
        // be non-zero by the guard.
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestRangeItem(cmUid, token, par1, par2, par3, par4, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        registerListener(null);
                        if(object != null && object instanceof ServiceErrorResult){
                            ServiceErrorResult ser = ((ServiceErrorResult) object);
                            if(listener != null){
                                try {
                                    // On success the listener receives the response's errorCode11
                                    // field as its code with an empty string, not the transport
                                    // result code 0.
                                    listener.onOpSuccess(ser.errorCode11,"");
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else{
            // When the guard fails, the fixed code 3252 is reported through onResultCode, so
            // callers of this method always hear back, unlike most other requests here.
            try {
                listener.onResultCode(3252);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as requestAdFull, sent through requestPagedItem: refresh on success, credits info
     * as a string, and no retry on failure.
     */
    @Override
    public void notifyAd(String slotId, String tag, int id, String code, final CMResultListener listener) {
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestPagedItem(cmUid, token, bigoUid, slotId, tag, id, code, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        registerListener(null);
                        if(object != null && object instanceof LuckyWheelCreditsResult){
                            LuckyWheelCreditsInfo lwc = ((LuckyWheelCreditsResult) object).getLuckyWheelCreditsInfo();
                            if(listener != null && lwc != null){
                                try {
                                    listener.onOpSuccess(resultCode, lwc.toString());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadAdForSlot(String ids, String code, int id, CMResultListener listener) {
        // Starts requestAdCreditRetry with 3 retries, allowing up to 4 requests.
        requestAdCreditRetry(ids, code, id, listener, 3);
    }

    /**
     * Only the token is checked here; bigoUid is neither checked nor sent. Success returns early,
     * and every other code is retried until retryTime reaches 0, when the listener gets that last
     * code.
     */
    public void requestAdCreditRetry(final String ids, final String code, final int id, final CMResultListener listener, final int retryTime){

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        if (!TextUtils.isEmpty(token)) {
            requester.requestScoredItem(cmUid, token, ids, code, id, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if(object != null && object instanceof CardCreditsRemainResult){
                            CardCreditsRemainInfo ccr = ((CardCreditsRemainResult) object).getCardCreditsRemainInfo();
                            if(listener != null && ccr != null){
                                try {
                                    listener.onOpSuccess(resultCode, ccr.toString());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Returns so that a successful response never falls through to the retry
                        // path, even when the body had no card info.
                        return;
                    }
                    if(retryTime > 0){
                        requestAdCreditRetry(ids, code, id, listener, retryTime-1);
                    }else{
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean isPrefetched() {
        // This flag is set true by installedAnAdStatus when its request succeeds or returns 7.
        return ServiceSpManager.getInstance().isRequestInnerPushStatus();
    }

    @Override
    public void setAutoRefresh(boolean refresh) {
        ServiceSpManager.getInstance().setRequestInnerPushStatus(refresh);
    }

    @Override
    public boolean isAutoRefresh() {
        // isAutoRefresh, setCacheEnabled, getConfig and setConfig read and write the stored
        // complete-inner-push status and names.
        return ServiceSpManager.getInstance().isCompleteInnerPushStatus();
    }

    @Override
    public void setCacheEnabled(boolean cache) {
        ServiceSpManager.getInstance().setCompleteInnerPushStatus(cache);
    }

    @Override
    public String getConfig() {
        // Holds the package marks joined by installedAnAdStatus, each prefixed with ";".
        return ServiceSpManager.getInstance().getCompleteInnerPushNames();
    }

    @Override
    public void setConfig(String config) {
        // Overwrites the whole stored string. installedAnAdStatus reads it first and appends, so a
        // concurrent setConfig between those steps would be overwritten.
        ServiceSpManager.getInstance().setCompleteInnerPushNames(config);
    }

    @Override
    public void addListener(CMResultListener listener) throws RemoteException {
        // Reaches fetchUserLimit, which reports success with an empty string and ignores the
        // response body.
        fetchUserLimit(listener);
    }

    @Override
    public void setCallbackWithId(long id, IGetSpecificUserInfoResultListener listener) throws RemoteException {
        // The id is the user being looked up; the caller's own cmUid and token come from config.
        fetchSpecificUser(id,listener);
    }

    @Override
    public void requestSlotAd(String slotId, int count, String tag, CMResultListener listener) {
      fetchUserAccountById(slotId, count, tag, listener);
    }

    @Override
    public void setHandler(CMResultListener listener) {
        fetchUserAccount(listener);
    }

    /**
     * On code 0 the listener always gets onOpSuccess: with the ApiResponse body when one arrived,
     * otherwise with an empty string. If the guard fails, nothing is sent and nothing is logged.
     */
    private void fetchUserAccount(final CMResultListener listener) {

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestNamedPair(cmUid, token, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if(listener != null){
                            if(object != null && object instanceof ApiResponse){
                                ApiResponse tr = (ApiResponse) object;
                                try {
                                    listener.onOpSuccess(resultCode,tr.getBody());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                try {
                                    listener.onOpSuccess(resultCode,"");
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Behaves like fetchUserAccount, with the slot id, count and tag sent through
     * requestRankedItem. When the guard fails it logs the shared sign-in error text.
     */
    private void fetchUserAccountById(String slotId, int count,String tag, final CMResultListener listener) {

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            // cmUid comes before slotId in this call, unlike the order of this method's own
            // parameters.
            requester.requestRankedItem(cmUid, slotId, token, count, tag, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if(listener != null){
                            if(object != null && object instanceof ApiResponse){
                                ApiResponse tr = (ApiResponse) object;
                                try {
                                    listener.onOpSuccess(resultCode,tr.getBody());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                try {
                                    listener.onOpSuccess(resultCode,"");
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "innnerSignIn cmtoken is null or bigoUid equals 0");
        }
    }


    /**
     * Uses the credit-packet listener: success delivers the status, amount, update time and memo
     * fields of a WithdrawStatusResult, and failure goes to onCreditResult. A success with another
     * object type calls nothing.
     */
    private void fetchUserCredits(String slotId, final GetCreditPacketResultListener listener) {

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestTriple(slotId, cmUid, token, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if (listener != null) {
                            if (object != null && object instanceof WithdrawStatusResult) {
                                WithdrawStatusResult rsr = (WithdrawStatusResult) object;
                                try {
                                    listener.onCreditPacketResult(resultCode, rsr.status, rsr.amount, rsr.updateTime, rsr.memo);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            try {
                                listener.onCreditResult(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * On success the amount is passed as its decimal string, for example an amount of 150 arrives
     * as "150". A success without an AmountResult calls nothing.
     */
    private void fetchUserCount(String slotId, final CMResultListener listener) {

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestTripleAlt(slotId, cmUid, token, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if(listener != null){
                            if(object != null && object instanceof AmountResult){
                                AmountResult tr = (AmountResult) object;
                                try {
                                    listener.onOpSuccess(resultCode,String.valueOf(tr.getAmount()));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The response object is ignored: any code-0 answer becomes onOpSuccess with an empty string.
     */
    private void fetchUserLimit(final CMResultListener listener) {

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestEncourageQuery(cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if(listener != null){
                            try {
                                listener.onOpSuccess(resultCode,"");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Two ids are involved: cmuid is the user being queried, and cmUid from config identifies the
     * caller. The listener gets that user's cmuid, cv and platform fields from the response.
     */
    private void fetchSpecificUser(long cmuid, final IGetSpecificUserInfoResultListener listener) {

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestUserInfoGet(cmuid, cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if (object != null && object instanceof UserInfoResult) {
                            SpecificUserInfoDO ui = ((UserInfoResult) object).getUserInfo();
                            if (listener != null) {
                                try {
                                    listener.onUserInfo(resultCode, ui.cmuid, ui.cv, ui.platform);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            try {
                                listener.onFailure(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * On success the first argument to onOpSuccess is the isSignedToday field, not a result code,
     * and the string is the count of consecutive sign-in days.
     */
    private void fetchSignState(final CMResultListener listener){
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {
            requester.requestMissionSignStatus(cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if(object != null && object instanceof SignResult){
                            SignDO result = ((SignResult) object).getSignInfo();
                            if(listener != null && result != null){
                                try {
                                    listener.onOpSuccess(result.isSignedToday,String.valueOf(result.continueSignDayNum));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs whenever the response is a SignResult, whether or not a
                            // listener was given or sign info was present.
                            refreshUserCache();
                            registerListener(null);
                        }
                    } else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the API version from ApiConfig and the platform id as a string. Only a code-0
     * FeeResult with a balance of zero or more reaches the listener, and failures produce no
     * callback.
     */
    private void submitSignInWithToken(final CMResultListener listener){
        String cmuid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        String platform = config.getPlatformId() + "";

        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0")) {

            requester.requestBalance(cmuid, token, ApiConfig.apiVersion, bigoUid, platform, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {

                    if (resultCode == 0 &&
                            object != null && object instanceof FeeResult) {
                        long tokens = ((FeeResult) object).getData();
                        // A negative balance is dropped, so the listener hears nothing, the same
                        // as on a failed request.
                        if(listener != null && tokens >= 0){
                            try {
                                listener.onOpSuccess(0,tokens + "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });

        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "innnerSignIn cmtoken is null or bigoUid equals 0");
        }


    }
    /**
     * The token argument is sent with the request, while the guard checks the config token, named
     * apptoken here. A code-0 answer that is not a ResponseCheckResult is reported as
     * onFailure(0).
     */
    private void fetchUserProfile(String token, final IOnlineStatusListener listener){
        String cmuid = config.getCmUid();
        String apptoken = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if (!TextUtils.isEmpty(apptoken) && !TextUtils.equals(bigoUid, "0")) {

            requester.requestAccountFields(token, cmuid, apptoken, ApiConfig.apiVersion, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        if (object != null && object instanceof ResponseCheckResult) {
                            ResponseCheckResult result = (ResponseCheckResult) object;
                            if (listener != null) {
                                try {
                                    // Passes the server's own code and success flag, not the
                                    // transport result code.
                                    listener.onStatusChanged(result.getCode(),result.isSuccess());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (listener != null) {
                                try {
                                    listener.onFailure(resultCode);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            try {
                                listener.onFailure(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "innnerSignIn cmtoken is null or bigoUid equals 0");
        }

    }

    /**
     * Each branch logs at error level to trace the sign-in flow. Success gives the consecutive
     * sign-in day count as a string, and unlike fetchSignState it starts no refresh.
     */
    private void innerSignIn(final CMResultListener listener){

        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";

        if(!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid,"0")){

            requester.requestStringItem(cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse resultCode is "+resultCode);
                    if(resultCode == 0){
                        if(object != null && object instanceof SignResult){
                            SignDO result = ((SignResult) object).getSignInfo();
                            if(listener != null && result != null){
                                try {
                                    SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse onOpSuccess is ready!");
                                    // The code passed is the literal 0, which equals resultCode
                                    // inside this branch.
                                    listener.onOpSuccess(0,result.continueSignDayNum + "");
                                } catch (RemoteException e) {
                                    SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse onOpSuccess catch exception! reason is " + e);
                                    e.printStackTrace();
                                }
                            }else {
                                SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse ICMResultListener = null or SignDO = null");
                            }
                        }else {
                            SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse data = null");
                        }
                    }else {
                        SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse resultCode is error!");
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse resultCode is error! catch exception! + " + e);
                            }
                        }else {
                            SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn onServerResponse resultCode is error! and ICMResultListener = null");
                        }
                    }
                }
            });

        }else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "innnerSignIn cmtoken is null or bigoUid equals 0");
        }
    }

    /**
     * On success the invite info goes to the listener as its toString form. A success without an
     * InviteFriendsResult calls nothing.
     */
    private void innerInvitedFriends(final CMResultListener listener){
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        SdkLog.verbose("InviteFriends", "innnerGetInvitedFriendsStatus");
        if(!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid,"0")){
            requester.requestFriendStatus(cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if(resultCode == 0){
                        if(object != null && object instanceof InviteFriendsResult){
                            InviteFriendsInfo in = ((InviteFriendsResult) object).getInviteFriendsInfo();
                            if(listener != null && in != null){
                                try {
                                    listener.onOpSuccess(resultCode,in.toString());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else{
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The request is requestInvitedFriendsStatus, but the response handled is a ProfileGetResult,
     * which Gson serializes to JSON for the listener. A non-zero result code produces no callback.
     */
    private void innerProfile(final CMResultListener listener){
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if(!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid,"0")){
            requester.requestInvitedFriendsStatus(cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if(resultCode == 0){
                        if(object != null && object instanceof ProfileGetResult){
                            ProfileGetDO pro = ((ProfileGetResult) object).getProfileInfo();
                            if(listener != null && pro != null){
                                try {
                                    listener.onOpSuccess(0, new Gson().toJson(pro));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // This branch runs only when resultCode is 0, so a missing profile
                                // is reported as onResultCode(0).
                                if(listener != null){
                                    try {
                                        listener.onResultCode(resultCode);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }else {
            SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn cmtoken is null or bigoUid equals 0");
        }
    }

    /**
     * The slot is sent first. On success the raw JSON string goes through unparsed, and an empty
     * or null string is dropped without a callback.
     */
    private void innerLuckyConfig(final int slot,final CMResultListener listener){
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";
        if(!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid,"0")){
            requester.requestCountedItem(slot, cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if(resultCode == 0){
                        if(object != null && object instanceof RawJsonResult){
                            String res = ((RawJsonResult) object).getRawJson();
                            if(listener != null && !TextUtils.isEmpty(res)){
                                try {
                                    listener.onOpSuccess(0,res);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else {
                        if(listener != null){
                            try {
                                listener.onResultCode(resultCode);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }else {
            SdkLog.error("com.cmcm.ad.CMAdClient","innnerSignIn cmtoken is null or bigoUid equals 0");
        }
    }
    /**
     * Up to 4 attempts through self-calls with a decreasing retryTime. Code 7 ends the chain with
     * no log and no retry, and every other non-zero code is logged under action 4 before retrying.
     */
    private void finishAnEncourage(String orderId,String productId,String appId,String pkgName,int cost,final int retryTime){
        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";
        SdkLog.error("addFee","finishAnEncourageAd packageName : " + pkgName);
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") && cost > 0 && !TextUtils.isEmpty(pkgName)) {
            // Built from the uid and the package only, for example "123_com.app". Every retry and
            // any repeat call for the same package therefore send the same batch id.
            String batchId = cmUid + "_" + pkgName;
            final String finalPkgName = pkgName;
            final String finalOrderId = orderId;
            final String finalProductId = productId;
            final String finalAppId = appId;
            final int finalCost = cost;
            requester.requestTypedItem(cmUid, token, bigoUid, orderId, productId, appId,
                    batchId, cost, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        // Writing 1 marks the first-install report as settled, so later flush
                        // calls return before sending confirmUserInfoRetry.
                        ServiceSpManager.getInstance().setFirstInstallEncourage(1);
                        refreshUserCache();
                        registerListener(null);
                        SdkLog.error("addFee","finishAnEncourageAd result_ok : ");
                    } else if(resultCode != 7){
                        logRetry(object, resultCode, retryTime, 4);
                        if (retryTime > 0) {
                            SdkLog.error("addFee","finishAnEncourageAd result_fail retry : " +
                                    retryTime + " resultCode : " + resultCode);
                            finishAnEncourage(finalOrderId, finalProductId, finalAppId, finalPkgName,
                                    finalCost, retryTime - 1);
                        }
                    }
                }
            });
        } else {
            // Logs the cost, but the same message covers an empty token, a zero bigoUid and an
            // empty package name.
            SdkLog.error("com.cmcm.ad.CMAdClient", "finishAnAd error for token empty or with wrong missionReward: " + cost);
        }
    }

    /**
     * userId must be positive. The batch id combines it with the uid, for example "123_45", and is
     * resent unchanged on each retry. Every non-zero code is logged under action 4 and retried; no
     * code is treated as final.
     */
    private void confirmUserInfo(int userId,final int retryTime){
        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        final String bigoUid = this.config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") && userId > 0) {
            String batchId = cmUid + "_" + userId;
            final int finalUserId = userId;
            requester.requestIntItem(cmUid, token, bigoUid, userId, batchId, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        refreshUserCache();
                        registerListener(null);
                        SdkLog.error("addFee","confirmUserInfo result_ok : ");
                    } else {
                        logRetry(object, resultCode, retryTime, 4);
                        if (retryTime > 0) {
                            SdkLog.error("addFee","confirmUserInfo result_fail retry : " +
                                    retryTime + " resultCode : " + resultCode);
                            confirmUserInfo(finalUserId,retryTime-1);

                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the user-info report called by flush. Code 0 writes state 2 and code 7 writes state 1,
     * both of which make flush return early. Other codes are logged and retried until retryTime
     * reaches 0, and after that the state is left as it was.
     */
    private void confirmUserInfoRetry(final int retryTime){
        String cmUid = config.getCmUid();
        String token = config.getCmToken();
        String bigoUid = config.getBigoUid() + "";

        if(!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid,"0")) {

            requester.requestUserInfoReport(cmUid, token, bigoUid, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        setLuckyFlag(true);
                        SdkLog.error("addFee","confirmUserInfo result_ok : ");
                    } else if(resultCode == 7){
                        setLuckyFlag(false);
                        SdkLog.error("addFee","confirmUserInfo RESULT_HAVE_DONE_BEFORE : ");
                    }else {
                        logRetry(object, resultCode, retryTime, 4);
                        if (retryTime > 0) {
                            SdkLog.error("addFee","confirmUserInfo result_fail retry : " +
                                    retryTime + " resultCode : " + resultCode);
                            confirmUserInfoRetry(retryTime-1);

                        }
                    }
                }
            });
        }
    }

    /**
     * Up to 4 attempts. Each attempt resends the caller's order id. Unlike the callback variant,
     * every non-zero code, 8 included, is logged under action 3 and retried.
     */
    private void finishAnAd(String adId,String orderId,String position,int batchCount,final int retryTime){

        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") && batchCount > 0) {
            // The order id is built once by the caller and every retry sends it again, so the
            // server can tell a retry from a new ad and credit it once.
            final String finalAdId = adId;
            final String finalOrderId = orderId;
            final int finalBatchCount = batchCount;
            final String finalPosition = position;
            requester.requestVersionedItem(cmUid, token, bigoUid, adId,
                    orderId, batchCount, position, new ResponseCallback() {

                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0) {
                        refreshUserCache();
                        registerListener(null);
                    } else {
                        logRetry(object, resultCode, retryTime, 3);
                        if (retryTime > 0) {
                            finishAnAd(finalAdId, finalOrderId, finalPosition, finalBatchCount, retryTime-1);
                        }
                    }
                }
            });
        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "finishAnAd error for token empty or with wrong missionReward: " + batchCount);
        }

    }



    /**
     * The listener hears the first attempt's code, whatever it is. Codes 0 and 8 both count as
     * success and start the refresh; other codes are logged under action 3 and retried.
     */
    private void finishAnAdWithCallback(String adId,String orderId,String position,int batchCount,
                                        final int retryTime,final AddFeeResultListener listener){
        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") && batchCount > 0) {
            // The caller builds the order id once, for example "ad1_" followed by a UUID, and
            // each retry sends the same one, so a repeat of a counted ad is answered 8.
            final String finalAdId = adId;
            final String finalOrderId = orderId;
            final int finalBatchCount = batchCount;
            final String finalPosition = position;
            requester.requestVersionedItemAlt(cmUid, token, bigoUid, adId,
                    orderId, batchCount, position, new ResponseCallback() {

                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if(listener != null){
                        try {
                            listener.onAddFeeResult(resultCode);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (resultCode == 0 || resultCode == 8) {
                        refreshUserCache();
                        registerListener(null);
                    } else {
                        logRetry(object, resultCode, retryTime, 3);
                        if (retryTime > 0) {
                            // null is passed as the listener, so a retry's outcome is never
                            // reported and the caller only sees the first code.
                            finishAnAdWithCallback(finalAdId, finalOrderId, finalPosition, finalBatchCount, retryTime-1,null);
                        }
                    }
                }
            });
        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "finishAnAd error for token empty or with wrong missionReward: " + batchCount);
        }
    }

    /**
     * Up to 4 attempts with the same package and bonus. Codes 0 and 8 count as success; other
     * failures are retried without logRetry, and the final failure is silent.
     */
    private void installedAnAd(String packageName,int bonus,final int retryTime){

        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";

        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") &&
         packageName != null && !TextUtils.isEmpty(packageName) && bonus > 0) {

            final String finalPackageName = packageName;
            final int finalBonus = bonus;
            requester.requestCodedItem(cmUid, token, bigoUid, packageName, bonus,
                    new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object object) {
                    if (resultCode == 0 ||
                            resultCode == 8) {
                        refreshUserCache();
                        registerListener(null);
                    } else {
                        if (retryTime > 0) {
                            installedAnAd(finalPackageName, finalBonus, retryTime-1);
                        }
                    }
                }
            });
        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "installedAnAd error for token empty or with empty pkgName: " + packageName +
                    " or with wrong rewards: " + bonus);
        }

    }


    private void installedAnAdCredits(String version,String name,String src,String size,String dev,String time, String mark,final int retryTime,final CMResultListener listener){

        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";

        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") &&
                version != null && !TextUtils.isEmpty(version) && size != null && !TextUtils.isEmpty(size)) {

            // Rebuilt on every attempt with the current millisecond time, so each retry sends a
            // new order id. For example, uid "123", size "2.0" and src "5" at time 1000 give
            // "123_2.0_5_1000".
            String orderId = cmUid + "_" + size + "_" + src + "_" + System.currentTimeMillis();
            final String finalVersion = version;
            final String finalName = name;
            final String finalSrc = src;
            final String finalSize = size;
            final String finalDev = dev;
            final String finalTime = time;
            final String finalMark = mark;
            requester.requestLongFields(orderId, cmUid, token, bigoUid,
                    finalVersion, finalName, finalSrc, finalSize, finalDev, finalTime, mark,
                    new ResponseCallback() {
                        @Override
                        public void onServerResponse(int resultCode, Object object) {
                            if (resultCode == 0) {
                                refreshUserCache();
                                registerListener(null);
                                // Marks CPL as finished; isDebug reads this flag back.
                                ServiceSpManager.getInstance().setFinishCplStatus(true);
                                if (listener != null) {
                                    try {
                                        // The listener gets result code 0 with a null string. A
                                        // response of 7 below also arrives through onOpSuccess,
                                        // with code 7.
                                        listener.onOpSuccess(resultCode, null);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (resultCode == 7) {
                                if (listener != null) {
                                    try {
                                        listener.onOpSuccess(resultCode, null);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ServiceSpManager.getInstance().setFinishCplStatus(true);
                            }else {
                                if (retryTime > 0) {
                                    installedAnAdCredits(finalVersion, finalName, finalSrc, finalSize,
                                            finalDev, finalTime, finalMark, retryTime - 1, listener);
                                } else {
                                    // The listener hears a failure code only after the last retry,
                                    // when retryTime is 0.
                                    if (listener != null) {
                                        try {
                                            listener.onResultCode(resultCode);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
          SdkLog.error("com.cmcm.ad.CMAdClient", "installedAnAd error for token empty or with empty adtype: " +
                    "" +
                    " or with wrong credits: " + dev);
        }

    }

    /**
     * Sends the same request as installedAnAdCredits, recording the outcome in preferences rather
     * than calling back. Codes 0 and 7 set the request-inner-push status, only code 0 appends the
     * mark to the stored names, and other codes retry silently.
     */
    private void installedAnAdStatus(String version,String name,String src,String size,String dev,String time, String mark,final int retryTime){

        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";

        if (!TextUtils.isEmpty(token) && !TextUtils.equals(bigoUid, "0") &&
                version != null && !TextUtils.isEmpty(version) && size != null && !TextUtils.isEmpty(size)) {

            String orderId = cmUid  + "_" + size + "_" + src + "_" + System.currentTimeMillis();
            final String finalVersion = version;
            final String finalName = name;
            final String finalSrc = src;
            final String finalSize = size;
            final String finalDev = dev;
            final String finalTime = time;
            final String finalMark = mark;
            requester.requestLongFields(orderId, cmUid, token, bigoUid,
                    finalVersion, finalName, finalSrc, finalSize, finalDev, finalTime, mark,
                    new ResponseCallback() {
                        @Override
                        public void onServerResponse(int resultCode, Object object) {
                            if (resultCode == 0) {
                                refreshUserCache();
                                registerListener(null);
                                setAutoRefresh(true);
                                // Appends with a leading separator, so a stored "" becomes ";m1"
                                // and then ";m1;m2" after a second success.
                                setConfig(getConfig() + ";" + finalMark);
                            } else if (resultCode == 7) {
                               setAutoRefresh(true);
                            }else {
                                if (retryTime > 0) {
                                    installedAnAdStatus(finalVersion, finalName, finalSrc, finalSize,
                                            finalDev, finalTime, finalMark, retryTime - 1);
                                }
                            }
                        }
                    });
        } else {
            SdkLog.error("com.cmcm.ad.CMAdClient", "installedAnAd error for token empty or with empty adtype: " +
                    "" +
                    " or with wrong credits: " + dev);
        }

    }

    /**
     * Silently returns when the token is empty or bigoUid is "0". The listener is not told in that
     * case, nor after the last failed retry.
     */
    private void syncUserInfo(final CMResultListener listener, final int retryTime){

        String cmUid = this.config.getCmUid();
        String token = this.config.getCmToken();
        String bigoUid = this.config.getBigoUid() + "";

        if (TextUtils.isEmpty(token) || TextUtils.equals(bigoUid, "0")) {
            return;
        }

        requester.requestNamedItem(cmUid, token, bigoUid, new ResponseCallback() {
            @Override
            public void onServerResponse(int resultCode, Object object) {
                if (resultCode == 0) {
                    if (object != null && object instanceof MissionInfoResult) {
                        MissionInfoResult userInfoResult = (MissionInfoResult) object;
                        UserInfo userInfo = userInfoResult.getUserInfo();
                        if (userInfo != null) {
                            // The four totals are stored before the broadcast, so anything
                            // reacting to the broadcast reads the new values.
                            saveUserInfo(userInfo);
                            // Sent after every successful user-info sync, including the ones
                            // started with a null listener after reward calls.
                            context.sendBroadcast(new Intent("net.call2me.action.TODAY_TOTAL_CHARGE_NEED_REFRESH"));
                            if(listener != null){
                                try {
                                    listener.onOpSuccess(0,null);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // Retries up to 3 more times, with no backoff; each retry is issued from
                    // inside the previous response callback.
                    if (retryTime > 0) {
                        syncUserInfo(listener, retryTime-1);
                    }
                }
            }
        });

    }

    /**
     * Does nothing while sdkManager is null. Otherwise it registers a DialbackInfoListenerAdapter
     * built with null through registerMonitor, and calls registerMonitor2 with null.
     */
    private void refreshUserCache(){
        if(sdkManager != null){
            sdkManager.getDialbackManager().registerMonitor(new DialbackInfoListenerAdapter(null));
            sdkManager.getDialbackManager().registerMonitor2(null);
        }

    }

    /**
     * Copies the four daily and historical totals from the server's user info into
     * ServiceSpManager. A null user is ignored, and every other field of the user info is dropped.
     */
    private void saveUserInfo(UserInfo user){
        if(user == null){
            return;
        }
        ServiceSpManager.getInstance().setAdTodayFeeTotal(user.adTodayFeeTotal);
        ServiceSpManager.getInstance().setAdDailyTotalGainCourage(user.adDailyTotalGainCourage);
        ServiceSpManager.getInstance().setAdDisplayDailyTotal(user.adDisplayDailyTotal);
        ServiceSpManager.getInstance().setAdHistoryGain(user.adHistoryGain);

    }

    private void setLuckyFlag(boolean flag){

        // Starts at 1 ("done before") and becomes 2 on a success. flush treats both values as
        // settled and stops reporting.
        int retryTimes = 1;
        if(flag){
            retryTimes = 2;
        }

        ServiceSpManager.getInstance().setFirstInstallEncourage(retryTimes);
    }

    /**
     * Reports a failed attempt to ConfigHolder when one exists. action is 3 for ad credits and 4
     * for encourage and confirm calls, and the text reads resultCode, retryTime, "retryTimes" and
     * the response text, for example "5:2:retryTimes:null".
     */
    private void logRetry(Object object, int resultCode, int retryTime, int action) {
        ReportListener holder = ConfigHolder.getInstance();
        if (holder == null) {
            return;
        }
        String errorMsg = "null";
        try {
            if (object != null) {
                errorMsg = object.toString();
            }
            // Any Exception or Error thrown while building or sending the report is caught and
            // ignored, so reporting cannot break the callback that called it.
            ConfigHolder.getInstance().notifyIntIntText(action, resultCode,  resultCode+":"+retryTime
                 + ":retryTimes:"+ errorMsg);
        } catch (Exception e) {
        } catch (Error error) {
        }
    }

    @Override
    public long getUptime() {
        // getUptime and the methods after it delegate to the UnlockAlarmManager built in the
        // constructor.
        return userStorage.getLastUnlockTime();
    }

    @Override
    public boolean isConnected() {
        return userStorage.isLuckyBoxUnlocked();
    }

    @Override
    public void setTestMode(boolean isTest) {
        userStorage.setLuckyBoxState(isTest);
    }

    @Override
    public int getQueueSize() {
        // Returns the alarm level that the constructor synced once through syncAlarmLevel.
        return userStorage.getAlarmLevel();
    }

    @Override
    public void clearQueue() {
        userStorage.onUnlockBroadcast();
    }

    @Override
    public void sync() {
        userStorage.startLuckyBoxCycle();
    }

    @Override
    public void destroy() {
        userStorage.enableLuckyBox();
    }
}
