/*
 * Decides once per install whether the feature switch is on and keeps that choice in shared
 * preferences. initFeatureSwitch either restores the cached switch or calls requestFeatureSwitch,
 * which first tries the SIM's mobile country code and falls back to an IP-to-country server
 * request only when no usable code exists. Both paths end in saveFeatureSwitch, which stores the
 * value, pushes it to SyncSettings and sets the init flag that hasCachedSwitch reads. The class
 * also checks phone numbers for the +1 calling code.
 */
package com.cmcm.xiaohao.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.Ip2CountryRequest;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSwitchManager extends BaseManager {

    private static final String PREF_KEY_XIAOHAO_FEATURE_SWITCH = "Feature_switch";
    private static final String PREF_KEY_XIAOHAO_HAS_INIT_FEATURE_SWITCH = "has_init_Feature_switch";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile FeatureSwitchManager instance;

    /**
     * Enables the switch only for country codes "US" and "CA". A missing country_code throws
     * JSONException, which is caught, so nothing is saved, the init flag stays false and the next
     * initFeatureSwitch requests again.
     */
    private Ip2CountryRequest ip2CountryRequest = new Ip2CountryRequest(new BaseRequest.Callback() {
        @Override
        public void onSuccess(JSONObject data) {
            try {
                String countryCode = data.getString("country_code");
                SdkLog.debug(tag, "countryCode = " + countryCode);
                if ("US".equals(countryCode) || "CA".equals(countryCode)) {
                    featureEnabled = true;
                } else {
                    featureEnabled = false;
                }
                saveFeatureSwitch(featureEnabled);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errCode, Object data) {
            SdkLog.debug(tag, "GetFeatureSwitchRequest onFail : " + errCode);
        }
    });


    private boolean featureEnabled;

    /**
     * Mobile country codes that turn the switch on in initFromMcc.
     */
    private static List<String> mccList = new ArrayList<String>();
    static {
        mccList.add("310");
        mccList.add("311");
        mccList.add("312");
        mccList.add("313");
        mccList.add("314");
        mccList.add("315");
        mccList.add("316");
        mccList.add("302");
    }

    /**
     * Starts from the cached value, false if none, so isFeatureAvailable callers have a value
     * before any request finishes.
     */
    private FeatureSwitchManager() {
        featureEnabled = prefs.getBoolean(PREF_KEY_XIAOHAO_FEATURE_SWITCH, false);
    }

    public static FeatureSwitchManager getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitchManager.class) {
                if (instance == null) {
                    instance = new FeatureSwitchManager();
                }
            }
        }
        return instance;
    }

    /**
     * When cached, the stored value is pushed to SyncSettings again; otherwise
     * requestFeatureSwitch decides it, possibly asynchronously through the IP request.
     */
    public synchronized void initFeatureSwitch() {
        if (!hasCachedSwitch()) {
            // request feature switch if has not request before
            requestFeatureSwitch();
        } else {
            featureEnabled = prefs.getBoolean(PREF_KEY_XIAOHAO_FEATURE_SWITCH, false);
            SyncSettings.setAreaUsaCanada(featureEnabled);
        }
    }

    public boolean hasCachedSwitch() {
        boolean hasCache = prefs.getBoolean(PREF_KEY_XIAOHAO_HAS_INIT_FEATURE_SWITCH, false);
        SdkLog.debug(tag, "hasCachedFeatureSwitch = " + hasCache);
        return hasCache;
    }

    /**
     * Returns true whatever the switch holds.
     */
    public boolean isFeatureAvailable() {
        return true;
    }

    /**
     * Strings shorter than two characters are rejected before the lookup; the rest count only when
     * PhoneNumUtil reports calling code "1".
     */
    public boolean isNorthAmericanNumber(String phoneNumber, Context ctx) {
        if (phoneNumber == null) {
            return false;
        }
        if (phoneNumber.length() < 2) {
            return false;
        }
        return TextUtils.equals(PhoneNumUtil.getCountryCallingCode(ctx, phoneNumber), "1");
    }

    /**
     * Only "+1" numbers get a length check: 7 to 12 characters inclusive pass, so "+12345" (6) is
     * rejected while "+12125550100" (12) goes on to the calling code check.
     */
    public boolean isValidNorthAmericanNumber(String phoneNumber, Context ctx) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // maybe "+1" in the AreaNumber
        if (phoneNumber.startsWith("+1")
                && (phoneNumber.length() < 7 || phoneNumber.length() > 12)) {
            return false;
        }
        return isNorthAmericanNumber(phoneNumber, ctx);
    }

    /**
     * A usable MCC settles the switch synchronously and no server request is made.
     */
    public void requestFeatureSwitch() {
        if (initFromMcc()) {
            // if can judge from mcc, no request from server
            return;
        }
        SdkLog.debug(tag, "requestFeatureSwitch");
        ip2CountryRequest.doRequest();
    }

    public void setHasInitFlag(boolean hasInit) {
        prefs.putBoolean(PREF_KEY_XIAOHAO_HAS_INIT_FEATURE_SWITCH, hasInit);
    }

    /**
     * The init flag is set last, so hasCachedSwitch turns true only after the switch value itself
     * is stored.
     */
    private void saveFeatureSwitch(boolean enabled) {
        prefs.putBoolean(PREF_KEY_XIAOHAO_FEATURE_SWITCH, enabled);
        SyncSettings.setAreaUsaCanada(enabled);
        setHasInitFlag(true);
    }

    /**
     * An empty MCC or "000" counts as unknown and returns false so the caller falls back to the IP
     * request; any other MCC decides the switch by membership in mccList, e.g. "302" enables it
     * and "460" disables it.
     */
    private boolean initFromMcc() {
        final String mcc = DeviceInfo.getMcc(AppContextHolder.getContext());

        SdkLog.debug(tag, "mcc = " + mcc);
        if (!TextUtils.isEmpty(mcc) && !"000".equals(mcc)) {
            featureEnabled = mccList.contains(mcc);
            saveFeatureSwitch(featureEnabled);
            return true;
        }
        return false;
    }

}
