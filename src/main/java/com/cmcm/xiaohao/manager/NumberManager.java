/*
 * Keeps the state of one rented secondary number for the app and talks to the server about it
 * through six request objects held as fields. Public calls such as bindNumber, requestNumberList,
 * dropNumber and updateNumberInfo queue an optional callback in a list and fire the matching
 * request. That request's callback parses the JSON reply, updates the shared numberInfo, the prefs
 * store and SyncSettings, then posts a runnable through handler that calls every queued callback
 * once and clears the list. Status changes also go out to StatusObservers and to the ad
 * notification logic. A NORMAL status starts a chain that fetches the SIP account, then the
 * domain's IP list, and asks YYService to update SIP.
 */
package com.cmcm.xiaohao.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.RentNumberStatusReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.been.NumberInfo.NumberStatus;
import com.cmcm.xiaohao.notification.NotificationSettings;
import com.cmcm.xiaohao.request.AssignNumberRequest;
import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.CancelNumberRequest;
import com.cmcm.xiaohao.request.GetNumberStatusRequest;
import com.cmcm.xiaohao.request.RefreshNumberRequest;
import com.cmcm.xiaohao.request.SipAccountInfoRequest;
import com.cmcm.xiaohao.request.SipDomainIpListRequest;
import com.cmcm.xiaohao.ui.NumberDialogs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.TimeFormatUtil;
import com.yy.sdk.service.YYService;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose constructor reloads the last saved number data from prefs, so the
 * getters have values before any request returns.
 */
public class NumberManager extends BaseManager {

    protected static String TAG = NumberManager.class.getSimpleName();
    /**
     * volatile so the double-checked creation in getInstance hands a fully built object to other
     * threads.
     */
    private static volatile NumberManager instance;
    public static String PHONE_NUMBER = "+12025550100";

    /**
     * Observers stay registered until removed, while the four callback lists below are one-shot
     * and are emptied after each reply.
     */
    private List<StatusObserver> statusObservers = new ArrayList<>();
    private List<DropCallback> dropCallbacks = new ArrayList<>();
    private final List<NumberInfoListener> numberInfoCallbacks = new ArrayList<>();
    private final List<StatusCallback> statusCallbacks = new ArrayList<>();
    private final List<BandCallback> bandCallbacks = new ArrayList<>();
    /**
     * Replaced on each number-list reply; getNumberList hands out this same list object, so
     * callers see later refreshes.
     */
    private List<NumberInfo> numberList = new ArrayList<>();
    /**
     * Only replaced when a reply carries a codes array; otherwise the previous codes stay.
     */
    private List<Integer> codes = new ArrayList<>();
    /**
     * Set only after a status reply has been parsed and kept in memory only, so after each process
     * start isStatusUpToDate reports true until the first successful status fetch.
     */
    private boolean hasFetchedStatus;

    /**
     * Shared current number data: the number is kept in the state field, the SIP user in city and
     * the SIP password in name, as saveNumberStatus and loadDataFromDisk use them.
     */
    private NumberInfo numberInfo = new NumberInfo();

    private NumberManager() {
        initialize();
    }

    /**
     * Checks instance both before and after taking the lock, so only early callers pay for locking
     * and at most one instance is built.
     */
    public static NumberManager getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitchManager.class) {
                if (instance == null) {
                    instance = new NumberManager();
                }
            }
        }

        return instance;
    }

    /**
     * Lets code test for the singleton without creating it, since creating it reads prefs.
     */
    public static boolean isCreated() {
        return instance != null;
    }

    /**
     * The shown flag is set after the dialog, so the dialog appears at most once until a
     * successful bind resets the flag.
     */
    public void showExpiredTipsIfNeeded(Activity activity) {
        if (!hasShownExpiredTips()) {
            if (!ActivityUtils.isActivityAlive(activity)) {
                NumberDialogs.showBindDialog(activity, (byte) 2);
                setExpiredTipsShown(true);
            }
        }
    }

    /**
     * Returns true when the status has not been fetched yet or was last updated more than two hours ago.
     */
    public boolean isStatusUpToDate() {
        // With the feature off this returns false, so fetchNumberInfoIfNeeded sends no request.
        if (!FeatureSwitchManager.getInstance().isFeatureAvailable()) {
            return false;
        }

        if (!hasFetchedStatus) {
            return true;
        }

        long lastUpdateStatusTime = prefs.getLong("last_update_status_time", 0L);
        // Example: saved at 10:00, a call at 11:59 gives 7,140,000 ms, which is not over
        // 7,200,000, so false; a call at 12:01 gives true.
        return System.currentTimeMillis() - lastUpdateStatusTime > 7200000L;
    }

    /**
     * Passes no listener, so any fetch only updates state and notifies StatusObservers.
     */
    public void refreshNumberInfo() {
        fetchNumberInfoIfNeeded(null);
    }

    public void fetchNumberInfoIfNeeded(NumberInfoListener listener) {
        if (isStatusUpToDate()) {
            updateNumberInfo(listener);
        }
    }

    public void requestNumberList(boolean hideAreaCode, String phone, StatusCallback callback) {
        if (callback != null) {
            synchronized (statusCallbacks) {
                statusCallbacks.add(callback);
            }
        }

        // The shared applyRequest is reconfigured right before sending; the first reply is
        // delivered to all callbacks queued by then, and the list is then cleared.
        applyRequest.setNumber(phone);
        applyRequest.setHideAreaCode(hideAreaCode);
        applyRequest.doRequest();
    }

    public void bindNumber(NumberInfo info, BandCallback callback) {
        if (callback != null) {
            synchronized (bandCallbacks) {
                bandCallbacks.add(callback);
            }
        }


        // The number is taken from info's state field and the type from its region field, matching
        // how applyRequest fills each NumberInfo in numberList.
        bandRequest.setNumber(info.getState());
        bandRequest.setType(info.getRegion());
        bandRequest.doRequest();
    }

    /**
     * Observers are called on every status reply, bind success and drop success.
     */
    public void addStatusObserver(StatusObserver observer) {
        statusObservers.add(observer);
    }

    public void removeStatusObserver(StatusObserver observer) {
        statusObservers.remove(observer);
    }

    public void dropNumber(DropCallback callback) {
        // With no number stored and a callback given, it fails at once with 336, sending no
        // request and not going through handler.
        if (TextUtils.isEmpty(numberInfo.getState()) && callback != null) {
            // there is no number to drop
            callback.onFailure(336, null);
        } else {
            if (callback != null) {
                synchronized (dropCallbacks) {
                    dropCallbacks.add(callback);
                }
            }
            SdkLog.debug(TAG, "dropNumber : " + numberInfo.getState());
            // Drops whatever number numberInfo holds now; the callback fires later from
            // dropRequest's reply.
            dropRequest.setNumber(numberInfo.getState());
            dropRequest.doRequest();
        }
    }

    /**
     * Unlike fetchNumberInfoIfNeeded, this always sends the status request and ignores the feature
     * switch and the two-hour rule.
     */
    public void updateNumberInfo(NumberInfoListener listener) {
        SdkLog.debug(TAG, "updateNumberInfo");
        if (listener != null) {
            synchronized (numberInfoCallbacks) {
                numberInfoCallbacks.add(listener);
            }
        }
        statusRequest.doRequest();
    }

    public String getNumber() {
        return numberInfo.getState();
    }

    public String getFormattedNumber() {
        String number = numberInfo.getState();
        if (!TextUtils.isEmpty(number)) {
            try {
                // Drops the first character and splits the rest 3, 3 and remainder; e.g.
                // +15551234567 gives (155) 512-34567. A string too short for the substrings
                // throws, and the raw number is returned because the assignment never happens.
                String numberByArea = number.substring(1);
                number = "(" + numberByArea.substring(0, 3) + ") " + numberByArea.substring(3, 6) + "-" + numberByArea.substring(6);
            } catch (Exception ignore) {}
        } else {
            number = "";
        }
        return number;
    }

    public int getRate() {
        // Returns the count saved from the server's rates field, or the cached cost pref after
        // startup.
        return numberInfo.getSentCount();
    }

    public NumberStatus getNumberStatus() {
        return numberInfo.getStatus();
    }

    public List<NumberInfo> getNumberList() {
        return numberList;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    private void initialize() {
        loadDataFromDisk();
    }

    private void saveLastUpdateTime() {
        // Read by isStatusUpToDate; written only after a status reply has been parsed.
        prefs.putLong("last_update_status_time", System.currentTimeMillis());
    }

    private void saveRates(JSONObject result) {
        if (result != null) {
            try {
                // A missing or non-integer rates key throws here; the exception is printed and the
                // old count stays, so callers go on with their later steps.
                int rates = result.getInt("rates");
                numberInfo.setSentCount(rates);
                prefs.putInt("cost", rates);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveVoicemailSettings(JSONObject result) {
        if (result != null) {
            // optString and optInt give an empty path and 0 when the keys are absent, so a reply
            // without voicemail data still overwrites both settings.
            String path = result.optString("voicemail_path");
            int usingDefaultFlag = result.optInt("using_default");
            SdkLog.debug(TAG, "path: " + path + ", usingDefaultFlag: " + usingDefaultFlag);
            SyncSettings.setCustomVoiceMailUrl(path);
            SyncSettings.setVoiceMailGreetingSwitch(usingDefaultFlag);
        }
    }

    private void saveDisturbSettings(JSONObject result) {
        if (result != null) {
            try {
                // Each key is applied only if present, so absent keys keep their synced values; a
                // present key whose value is not an integer throws and skips the keys after it.
                if (result.has("disturb_switch")) {
                    SyncSettings.setDisturbSwitch(result.getInt("disturb_switch"));
                }
                if (result.has("msg_disturb_switch")) {
                    SyncSettings.setMsgDisturbSwitch(result.getInt("msg_disturb_switch"));
                }
                if (result.has("disturb_schedule")) {
                    SyncSettings.setDisturbSchedule(result.getInt("disturb_schedule"));
                }
                if (result.has("disturb_btime")) {
                    SyncSettings.setDisturbBeginTime(result.getInt("disturb_btime"));
                }
                if (result.has("disturb_etime")) {
                    SyncSettings.setDisturbEndTime(result.getInt("disturb_etime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存小号信息到本地
     * @param result current number info
     * @param status number status
     */
    private void saveNumberStatus(JSONObject result, NumberStatus status) {
        if (result != null) {
            // The status name is saved for any status, but the number and SIP data only for
            // NORMAL; for other statuses numberInfo keeps its old number.
            prefs.putString("status", status.name());
            if (status.getStatusValue() == NumberStatus.NORMAL.getStatusValue()) {
                String type = result.optString("type");
                // Starts the SIP account fetch; its reply stores the account and fetches the
                // domain IP list, and that reply asks YYService to update SIP.
                sipAccountRequest.doRequest();
                String number = result.optString("number");
                String sip = result.optString("sip");
                String sip_pass = result.optString("sip_pass");
                numberInfo.setState(number);
                numberInfo.setCity(sip);
                numberInfo.setName(sip_pass);
                prefs.putString("number", number);
                prefs.putString("sip", sip);
                prefs.putString("sip_pass", sip_pass);
                SyncSettings.setNumber(number);
                SyncSettings.setNumberType(type);
                SyncSettings.setSip(sip);
                SyncSettings.setSipPass(sip_pass);
                // Asks YYService to reload SIP settings now with this sip and sip_pass; the IP
                // list step later sends the same action again.
                Intent intent = new Intent(MyApplication.getAppContext(), YYService.class);
                intent.setAction("action_update_sip");
                MyApplication.getAppContext().startService(intent);
            }
        }
    }

    private void sendNumberMessage() {
        final Context context = MyApplication.getAppContext();
        String formattedNumber = PhoneNumberFormatter.formatNumber(getInstance().getNumber(), context);
        // Fills a string resource with the formatted number and hands it to
        // MessageOutlet.clearChatHistory; any exception there is swallowed, so a bind still
        // completes.
        String content = String.format(context.getResources().getString(2131232105), formattedNumber);
        try {
            MessageOutlet.clearChatHistory(content);
        } catch (Exception ignore) {
        }
    }

    private void setInTrial(boolean inTrial) {
        prefs.putBoolean("is_in_trial", inTrial);
        // The start time is written only when entering a trial; leaving a trial keeps the last
        // start time.
        if (inTrial) {
            prefs.putLong("trial_start_time", System.currentTimeMillis());
        }
    }

    private boolean hasShownExpiredTips() {
        return prefs.getBoolean("has_shown_expired_tips", false);
    }

    private void setExpiredTipsShown(boolean shown) {
        prefs.putBoolean("has_shown_expired_tips", shown);
    }

    /**
     * 读取本地保存的小号信息
     */
    private void loadDataFromDisk() {
        String state = prefs.getString("number", "");
        String city = prefs.getString("sip", "");
        String name = prefs.getString("sip_pass", "");
        // The defaults give an empty number and NONE when nothing was saved; valueOf needs a
        // NumberStatus name, which is what saveNumberStatus and doLogout store.
        NumberStatus status = NumberStatus.valueOf(prefs.getString("status", NumberStatus.NONE.name()));
        int sentCount = prefs.getInt("cost", 0);
        numberInfo.setCity(city);
        numberInfo.setSentCount(sentCount);
        numberInfo.setState(state);
        numberInfo.setName(name);
        numberInfo.setStatus(status);
        SdkLog.debug(TAG, "loadDataFromDisk : number = " + state + ", sip = " + city
                + ", mSipPass = " + (TextUtils.isEmpty(name) ? "" : "***") + ", mStatus = " + status);
    }

    /**
     * 清除本地保存的小号信息
     */
    public void doLogout() {
        SdkLog.warn(TAG, "doLogout()");
        // A fresh NumberInfo also resets the sent count held in memory.
        numberInfo = new NumberInfo();
        SyncSettings.setNumber("");
        // 号码相关相关
        prefs.putString("number", "");
        prefs.putString("sip", "");
        prefs.putString("sip_pass", "");
        prefs.putString("status", NumberStatus.NONE.name());
        SyncSettings.setSip("");
        SyncSettings.setSipPass("");
        // sip账号相关
        prefs.putString("whatscall_sip", "");
        prefs.putString("whatscall_sip_pwd", "");
        prefs.putString("whatscall_sip_domain", "");
        prefs.putString("whatscall_sip_link_type", "");
        SyncSettings.setWhatscallSip("");
        SyncSettings.setWhatscallSipPass("");
        SyncSettings.setWhatscallSipIplist("");
        numberInfo.setStatus(NumberStatus.NONE);
    }

    /**
     * 回调小号状态观察者
     *
     * @param statusChanged 小号状态是否改变
     */
    private void notifyStatusObservers(final boolean statusChanged) {
        SdkLog.debug(TAG, "notifyObserverStatus : " + numberInfo.getStatus() + ", hasChanged = "
                + statusChanged);
        // Every non-null observer gets the current status even when statusChanged is false, and
        // the ad notification is then resynced.
        for (StatusObserver observer : statusObservers) {
            if (observer != null) {
                observer.onStatusChanged(numberInfo.getStatus(), statusChanged);
            }
        }
        syncNotification();
    }

    public boolean isCallOutWithTrialNumber() {
        return prefs.getBoolean("is_call_out_with_trial_number", false);
    }

    private void syncNotification() {
        // Three cases: an ad client that is not ready only reports; a NORMAL number refreshes ads
        // and reports; any other status disables ads. An unbound service exception is printed and
        // ignored.
        try {
            if (!AdClient.isAdReady()) {
                reportInvalidNotificationDaily();
            } else if (NumberStatus.NORMAL == numberInfo.getStatus()) {
                AdClient.refreshAds();
                reportNormalNumberDaily();
            } else {
                SdkLog.debug(TAG, "CMAdClientLet.clearVirtualNumNotify");
                AdClient.disableAds();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    // reports at most once a day
    private void reportNormalNumberDaily() throws YYServiceUnboundException {
        long currentTimeMillis = System.currentTimeMillis();
        // Shares the timestamp kept by AdClient with reportInvalidNotificationDaily, so whichever
        // report runs first on a day blocks the other until the next day; the second byte is 1
        // when the listener is enabled, else 2.
        if (!TimeFormatUtil.isSameDay(AdClient.getLastUpdateTime(), currentTimeMillis)) {
            RentNumberStatusReport.report((byte) 1,
                    NotificationSettings.isListenerEnabled(AppContextHolder.getContext()) ? (byte) 1 : (byte) 2);
            AdClient.setAdTimestamp(currentTimeMillis);
        }
    }

    // reports at most once a day
    private void reportInvalidNotificationDaily() throws YYServiceUnboundException {
        long currentTimeMillis = System.currentTimeMillis();
        // Same daily gate as reportNormalNumberDaily, but it reports type 5.
        if (!TimeFormatUtil.isSameDay(AdClient.getLastUpdateTime(), currentTimeMillis)) {
            RentNumberStatusReport.report((byte) 5,
                    NotificationSettings.isListenerEnabled(AppContextHolder.getContext()) ? (byte) 1 : (byte) 2);
            AdClient.setAdTimestamp(currentTimeMillis);
        }
    }

    public void setXiaohaoUser(boolean isXiaohaoUser) {
        prefs.putBoolean("is_xiaohao_user", isXiaohaoUser);
    }

    /**
     * Reply handler for bindNumber.
     */
    private AssignNumberRequest bandRequest = new AssignNumberRequest(new BaseRequest.Callback() {
        @Override
        public void onSuccess(final JSONObject result) {
            try {
                SdkLog.debug(TAG, "BandNumberRequest onSuccess");
                JSONObject dataJson = result.getJSONObject("data");
                // Trial is decided from the status before it is switched to NORMAL below: a bind
                // while NEVER_USED starts a trial, and any other bind clears the trial flag.
                if (numberInfo.getStatus() == NumberStatus.NEVER_USED) {
                    setInTrial(true);
                } else {
                    setInTrial(false);
                }
                // setStatus returns whether the status differed, and that value is passed to the
                // observers.
                final boolean statusChanged = numberInfo.setStatus(NumberStatus.NORMAL);
                saveNumberStatus(dataJson, numberInfo.getStatus());
                saveRates(dataJson);
                // Callbacks and observers run through handler, while the flag reset and the
                // message below run on this callback's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (bandCallbacks) {
                            for (BandCallback callback : bandCallbacks) {
                                callback.onSuccess();
                            }
                            bandCallbacks.clear();
                        }
                        notifyStatusObservers(statusChanged);
                    }
                });
                // Clearing the flag lets showExpiredTipsIfNeeded show its dialog again.
                setExpiredTipsShown(false);
                sendNumberMessage();
            } catch (JSONException e) {
                // A reply without a data object ends here: nothing is saved and the queued
                // BandCallbacks are not called.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final int errorCode, Object message) {
            SdkLog.debug(TAG, "BandNumberRequest onFail : " + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int code = errorCode;
                    // Server code 9 is passed on to the callbacks as 337; other codes pass
                    // unchanged.
                    if (errorCode == 9) {
                        code = 337;
                    }

                    synchronized (bandCallbacks) {
                        for (BandCallback callback : bandCallbacks) {
                            callback.onFailure(code);
                        }
                        bandCallbacks.clear();
                    }
                }
            });
        }
    });

    /**
     * Reply handler for requestNumberList.
     */
    private RefreshNumberRequest applyRequest = new RefreshNumberRequest(new BaseRequest.Callback() {
        @Override
        public void onSuccess(JSONObject result) {
            try {
                SdkLog.debug(TAG, "ApplyNumberListRequest: " + result);
                JSONArray array = result.getJSONArray("numbers");
                // Cleared before parsing, so a parse error leaves only the entries read so far,
                // and the queued callbacks stay in their list.
                numberList.clear();
                // Starts true and turns false at the first entry whose t is not 1, so callbacks
                // get true only when every entry has t equal to 1 or the list is empty; e.g. t
                // values 1, 1, 0 give false.
                boolean statusChanged = true;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    NumberInfo info = new NumberInfo();
                    // area_code goes into the phone field and type into region, which bindNumber
                    // later reads.
                    info.setPhone(json.getString("area_code"));
                    int isAreaCodeEnabled = json.getInt("t");
                    if (isAreaCodeEnabled != 1 && statusChanged) {
                        statusChanged = false;
                    }
                    info.setAreaFlagFromCode(isAreaCodeEnabled);
                    info.setState(json.getString("number"));
                    info.setRegion(json.optString("type"));
                    numberList.add(info);
                }

                JSONArray array2 = result.optJSONArray("codes");
                if (array2 != null) {
                    codes.clear();
                    for (int i = 0; i < array2.length(); i++) {
                        codes.add(array2.getInt(i));
                    }
                }

                // The rates in this reply also update the sent count.
                saveRates(result);
                final boolean finalStatusChanged = statusChanged;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (statusCallbacks) {
                            for (StatusCallback sc : statusCallbacks) {
                                sc.onResult(finalStatusChanged);
                            }
                            statusCallbacks.clear();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final int errorCode, Object message) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Shows a toast from a resource id before passing the code to each callback.
                    Toast.makeText(MyApplication.getAppContext(), 2131231377, Toast.LENGTH_SHORT)
                            .show();
                    synchronized (statusCallbacks) {
                        for (StatusCallback sc : statusCallbacks) {
                            sc.onFailure(errorCode);
                        }
                        statusCallbacks.clear();
                    }
                }
            });
        }
    });

    /**
     * Reply handler for dropNumber.
     */
    private CancelNumberRequest dropRequest = new CancelNumberRequest(new BaseRequest.Callback() {
        @Override
        public void onSuccess(JSONObject result) {
            SdkLog.debug(TAG, "DropNumberRequest onSuccess");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (dropCallbacks) {
                        for (DropCallback callback : dropCallbacks) {
                            callback.onSuccess();
                        }
                        dropCallbacks.clear();
                    }
                    boolean statusChanged = numberInfo.setStatus(NumberStatus.DROPPED);
                    getInstance().setXiaohaoUser(false);
                    notifyStatusObservers(statusChanged);
                }
            });
            // Stored number and SIP data are cleared at once, on this thread, while the callbacks
            // wait for handler; then YYService is told to unregister SIP and ads are switched off.
            doLogout();
            Intent intent = new Intent(MyApplication.getAppContext(), YYService.class);
            intent.setAction("action_unregister_sip");
            MyApplication.getAppContext().startService(intent);
            try {
                AdClient.disableAds();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final int errorCode, final Object message) {
            SdkLog.debug(TAG, "DropNumberRequest onFail = " + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (dropCallbacks) {
                        for (DropCallback callback : dropCallbacks) {
                            callback.onFailure(errorCode, message);
                        }
                        dropCallbacks.clear();
                    }
                }
            });
        }
    });

    /**
     * Reply handler for updateNumberInfo.
     */
    private GetNumberStatusRequest statusRequest = new GetNumberStatusRequest(new BaseRequest.Callback() {

        @Override
        public void onSuccess(JSONObject result) {

            try {
                SdkLog.debug(TAG, "GetNumberStatusRequest onSuccess");
                JSONArray jsonArray = result.getJSONArray("data");
                JSONObject json = null;
                // An empty data array is treated as an empty object, which has no number key and
                // so leads to NEVER_USED.
                if (jsonArray != null && jsonArray.length() >= 1) {
                    json = jsonArray.getJSONObject(0);
                } else {
                    json = new JSONObject();
                    SdkLog.warn(TAG, "GetNumberStatusRequest onSuccess, but jsonarray length == 0");
                }
                boolean statusChanged = false;

                // No number key means the account has never had a number.
                if (!json.has("number")) {
                    statusChanged = numberInfo.setStatus(NumberStatus.NEVER_USED);
                } else {
                    int statusValue = json.getInt("status");
                    SdkLog.error(TAG, "status = " + statusValue);
                    // Server values 0, 1 and 2 map to NORMAL, EXPIRED and DROPPED; any other value
                    // leaves the status as it was with statusChanged false, but it is still saved.
                    switch (statusValue) {
                        case 0:
                            statusChanged = numberInfo.setStatus(NumberStatus.NORMAL);
                            // Only status 0 marks the user as a number user here.
                            getInstance().setXiaohaoUser(true);
                            break;
                        case 1:
                            statusChanged = numberInfo.setStatus(NumberStatus.EXPIRED);
                            break;
                        case 2:
                            statusChanged = numberInfo.setStatus(NumberStatus.DROPPED);
                            break;
                    }
                    saveNumberStatus(json, numberInfo.getStatus());
                }
                // Set even for NEVER_USED replies, so the two-hour rule applies from now on.
                hasFetchedStatus = true;
                saveRates(json);
                saveDisturbSettings(json);
                saveVoicemailSettings(json);
                final boolean finalStatusChanged = statusChanged;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Observers hear first, then each queued listener gets the shared
                        // numberInfo object itself.
                        notifyStatusObservers(finalStatusChanged);
                        synchronized (numberInfoCallbacks) {
                            for (NumberInfoListener callback : numberInfoCallbacks) {
                                callback.onSuccess(numberInfo);
                            }
                            numberInfoCallbacks.clear();
                        }
                    }
                });
                // Written after the post, on this thread; a JSON error above skips it and leaves
                // the previous timestamp.
                saveLastUpdateTime();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final int errorCode, Object message) {
            SdkLog.warn(TAG, "GetNumberStatusRequest onFail : " + errorCode + ", message:" + message);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (numberInfoCallbacks) {
                        for (NumberInfoListener callback : numberInfoCallbacks) {
                            callback.onFailure(errorCode);
                        }
                        numberInfoCallbacks.clear();
                    }
                }
            });
        }
    });

    /**
     * Reply handler for the SIP account fetch started by saveNumberStatus.
     */
    private SipAccountInfoRequest sipAccountRequest = new SipAccountInfoRequest(new BaseRequest.Callback() {
        @Override
        public void onSuccess(JSONObject result) {
            SdkLog.debug(TAG, "SipAccountInfoRequest onsuccess");
            try {
                int error = result.optInt("error", -1);
                // All four keys are required; if one is missing, getString throws and nothing is
                // stored or requested further.
                String sipAccount = result.getString("sip_account"); // sip account
                String sipPwd = result.getString("sip_pwd"); // sip password
                String domain = result.getString("domain"); // sip domain address
                String linkType = result.getString("link_type"); // link type
                SdkLog.debug(TAG, "Sip AccountInfo request onsuccess: " + error + ", sipAccount: " + sipAccount);

                prefs.putString("whatscall_sip", sipAccount);
                prefs.putString("whatscall_sip_pwd", sipPwd);
                prefs.putString("whatscall_sip_domain", domain);
                prefs.putString("whatscall_sip_link_type", linkType);
                SyncSettings.setWhatscallSip("sip:" + sipAccount + "@" + domain + ";transport=" + linkType);
                SyncSettings.setWhatscallSipPass(sipPwd);

                // The domain from this reply decides whose IP list is fetched next.
                sipDomainRequest.setDomain(domain);
                sipDomainRequest.doRequest();
            } catch (JSONException e) {
                e.printStackTrace();
                SdkLog.error(TAG, "Fail to get Sip AccountInfo:", e);
            }
        }

        @Override
        public void onError(int errorCode, Object message) {
            SdkLog.debug(TAG, "SipAccountInfoRequest onFail : " + errorCode);
        }
    });

    /**
     * Reply handler for the domain IP list fetched after the SIP account.
     */
    private SipDomainIpListRequest sipDomainRequest = new SipDomainIpListRequest(new BaseRequest.Callback() {
        @Override
        public void onSuccess(JSONObject result) {
            SdkLog.debug(TAG, "SipDomainIpListRequest onSuccess: " + result);
            try {
                int error = result.optInt("error", -1);
                // Only error 0 counts; a missing error key reads as -1 and is logged as a failure.
                if (error != 0) {
                    SdkLog.error(TAG, "SipDomainIpListRequest Failed: " + result);
                } else {
                    JSONArray ipArray = result.getJSONArray("ip_list");
                    StringBuilder ipList = new StringBuilder();
                    for (int i = 0; i < ipArray.length(); i++) {
                        if (ipArray.getString(i) != null) {
                            // Each IP gets a trailing semicolon, so entries a and b give a;b; as
                            // the stored list.
                            ipList.append(ipArray.getString(i)).append(';');
                        }
                    }
                    SyncSettings.setWhatscallSipIplist(ipList.toString());
                    // YYService is asked to update SIP only once the IP list is stored.
                    Intent intent = new Intent(MyApplication.getAppContext(), YYService.class);
                    intent.setAction("action_update_sip");
                    MyApplication.getAppContext().startService(intent);
                }
            } catch (JSONException e) {
                SdkLog.error(TAG, "SipDomainIpListRequest onFail : ", e);
            }
        }

        @Override
        public void onError(int errorCode, Object message) {
            SdkLog.debug(TAG, "SipDomainIpListRequest onFail : " + errorCode);
        }
    });


    /**
     * Answer to requestNumberList; onResult gets true only when every listed number had t equal to
     * 1.
     */
    public interface StatusCallback {
        void onResult(boolean statusChanged);

        void onFailure(int errorCode);
    }

    /**
     * Answer to bindNumber; onFailure sees 337 where the server sent 9.
     */
    public interface BandCallback {
        void onSuccess();

        void onFailure(int errorCode);
    }

    /**
     * Answer to dropNumber; onFailure may come at once with 336 and a null message when no number
     * is stored.
     */
    public interface DropCallback {
        void onSuccess();

        void onFailure(int errorCode, Object message);
    }

    /**
     * Answer to updateNumberInfo or fetchNumberInfoIfNeeded; onSuccess receives the manager's live
     * numberInfo field.
     */
    public interface NumberInfoListener {
        void onSuccess(NumberInfo info);

        void onFailure(int errorCode);
    }

    /**
     * Long-lived listener; statusChanged tells whether this reply altered the status.
     */
    public interface StatusObserver {
        public void onStatusChanged(NumberStatus status, boolean statusChanged);
    }

}
