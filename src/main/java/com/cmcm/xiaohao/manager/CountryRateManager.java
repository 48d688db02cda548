/*
 * Fetches per-country rate ranges from a server, caches them in the country_rate_info shared
 * preferences and turns a cached entry into a formatted rate message. refreshCountryRates tags the
 * request with the SIM's country code, and the response is written on a ThreadPoolUtil worker. A
 * flag key written after the rates lets isCacheEmpty tell whether any response has been stored.
 * getRateDescription reads only the cache, so it yields an empty range until a refresh has
 * succeeded.
 */
package com.cmcm.xiaohao.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcm.country.RegionResolver;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.GetAllCountryRateRequest;
import com.yy.sdk.util.SdkLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryRateManager {
    private static final String TAG = "CountryRateManager";
    private static final String COUNTRY_RATE_CACHE_NAME = "country_rate_info";
    private static final String COUNTRY_RATE_CACHE_KEY = "country_rate_key_flag";
    private static final String COUNTRY_RATE_CACHE_VALUE = "country_rate_value_flag";
    // string resource of the rate info dialog message
    private static final int RATE_INFO_MSG_RES_ID = 2131231283;

    private Context context;

    /**
     * Created with the manager and reused by every refresh; success hands the JSON to
     * handleResponse, while errors are only logged and leave the existing cache untouched.
     */
    private GetAllCountryRateRequest rateRequest = new GetAllCountryRateRequest(
            new BaseRequest.Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    handleResponse(data);
                }

                @Override
                public void onError(int errCode, Object data) {
                    SdkLog.error(TAG, "getAllCountryRateRequest failed, errCode = " + errCode);
                }
            });

    public CountryRateManager(Context context) {
        this.context = context;
    }

    /**
     * Builds the source country from the SIM's ISO code: the uppercased code is resolved through
     * RegionResolver and prefixed with "00". An empty SIM code, a null result or any exception all
     * give "".
     */
    private String getDeviceCountryCode2() {
        long startDate = System.currentTimeMillis();
        String countryCode;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryRegion = tm.getSimCountryIso();
            String regionCountryCode = null;
            if (!TextUtils.isEmpty(simCountryRegion)) {
                regionCountryCode = RegionResolver.getInstance().getCountryCode(simCountryRegion.toUpperCase());
            }

            if (regionCountryCode == null) {
                countryCode = "";
            } else {
                countryCode = "00" + regionCountryCode;
            }
        } catch (Exception e) {
            // if any exception, return empty countryCode
            SdkLog.error(TAG, "getDeviceCountryCode()# " + e);
            countryCode = "";
        }
        SdkLog.debug(TAG, "getDeviceCountryCode() cost "
                + (System.currentTimeMillis() - startDate) + "ms, countryCode = " + countryCode);
        return countryCode;
    }

    public void refreshCountryRates() {
        // sourceCountry may be "", in which case the request is still sent.
        rateRequest.sourceCountry = getDeviceCountryCode2();
        rateRequest.doRequest();
    }

    /**
     * Parsing and writing run on a pool thread, so callers return before the cache is updated.
     */
    private void handleResponse(final JSONObject data) {
        if (null == data) {
            SdkLog.error(TAG, "handleResponse data == null, return");
            return;
        }

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = data.getJSONObject("show_rates");
                    if (jsonObject == null) {
                        SdkLog.error(TAG, "getAllCountryRateRequest jsonObject == null, return");
                        return;
                    }

                    SharedPreferences mSharedPreferences =
                            context.getSharedPreferences(COUNTRY_RATE_CACHE_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // Each key of show_rates is stored as its own preference entry, next to the
                    // flag key in the same file.
                    Iterator<String> keys = jsonObject.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        if (value != null){
                            // A JSON array value such as [0.01,0.02] arrives as its text, and
                            // stripping the brackets leaves "0.01,0.02", which getRateText later
                            // splits on commas.
                            value = value.replace("[", "");
                            value = value.replace("]", "");
                            editor.putString(key, value);
                        }
                    }

                    // Written after all rates, so isCacheEmpty reports false only once a response
                    // has been parsed; a JSONException before this point leaves the flag unset.
                    editor.putString(COUNTRY_RATE_CACHE_KEY, COUNTRY_RATE_CACHE_VALUE);
                    editor.apply();

                    SdkLog.warn(TAG, "get all country rate info successfully, " +
                            "flag key = " + COUNTRY_RATE_CACHE_KEY + ", value = " + COUNTRY_RATE_CACHE_VALUE);
                } catch (JSONException e) {
                    SdkLog.error(TAG, "" + e);
                }
            }
        });

    }

    /**
     * Checks only the flag key, not whether any rate entries exist.
     */
    public boolean isCacheEmpty() {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(COUNTRY_RATE_CACHE_NAME, Context.MODE_PRIVATE);
        String value = mSharedPreferences.getString(COUNTRY_RATE_CACHE_KEY, null);
        return value == null;
    }

    /**
     * Normalizes the lookup key to the "00" form, so "+44", "44" and "0044" all read key "0044".
     */
    private String getRateText(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }
        if (!countryCode.startsWith("00")) {
            countryCode = "00" + countryCode;
        }

        SharedPreferences mSharedPreferences = context.getSharedPreferences(COUNTRY_RATE_CACHE_NAME, Context.MODE_PRIVATE);
        String rateInfos = mSharedPreferences.getString(countryCode, null);
        if (rateInfos == null) {
            return "";
        }
        // Only a value with exactly two comma-separated parts produces text; any other count gives
        // "". For example "0.01,0.02" becomes "0.01~0.02" and "0.01,0.01" becomes "0.01".
        String[] datas = rateInfos.split(",");
        String rateRange = "";
        if (datas.length == 2) {
            // if two rates are equal, show the only
            if ((datas[0] != null) && (datas[0].equals(datas[1]))) {
                rateRange = datas[0];
            } else {
                rateRange = datas[0] + "~" + datas[1];
            }
        }
        return rateRange;
    }

    /**
     * The rate text, possibly "", is passed as the format argument of the message resource, so the
     * message is returned even when no rate is cached.
     */
    public String getRateDescription(String address) {
        String rateInfos = getRateText(address);
        return context.getResources().getString(RATE_INFO_MSG_RES_ID, rateInfos);
    }


}
