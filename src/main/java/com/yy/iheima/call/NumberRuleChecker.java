/*
 * Runs an outgoing call through a fixed chain of checks and, if all pass, preloads ads and places
 * the call. The chain starts with login state and the call permission. checkCanCallOut2 then
 * rejects the call if another is in progress, reduces the number to digits, and splits it into
 * country code and local part. It checks the local length against per-country limits from the
 * cached rule JSON. Last, it checks network, connection state and self-calls on the rebuilt full
 * number. The split and the limits live in instance fields that each step writes and later steps
 * read, so the steps must run in this order and a reused instance carries state over.
 */
package com.yy.iheima.call;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.android.permission.bridge.PermissionRequester;
import com.alterel.security.util.NetworkUtil;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.SipCallOutReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.LoginUtils;
import com.yy.iheima.util.PhoneCallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;
import galrerio.provider.LowPriorityProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class NumberRuleChecker {
    /**
     * Local-part length limits, 4 to 14 by default. initPhoneLengthRange overwrites them for a
     * matched country and they are not reset, so a reused instance keeps the last matched
     * country's limits.
     */
    private int minLength = 4;
    private int maxLength = 14;
    /**
     * Result of the last length check: 0 within range, 1 too short, 2 too long.
     */
    private int lengthStatus = 0;
    private Context context;
    private NumberRuleFetcher ruleFetcher;
    /**
     * Set by parsePhone, with the country code stored without '+' or '00'; buildFullPhone later
     * changes countryCode in place.
     */
    private String phoneWithoutCountryCode;
    private String countryCode;

    public NumberRuleChecker() {
        this.context = MyApplication.getAppContext();
        this.ruleFetcher = new NumberRuleFetcher();
    }

    /**
     * Starts the chain with no country code, so one is derived from the number itself.
     */
    public void callOut(Activity activity, String phone) {
        SdkLog.warn("NumberRuleChecker", "begin to call out, phone = " + phone);
        checkLoginAndPermission(activity, null, phone);
    }

    public void callOutWithCountryCode(Activity activity, String countryCode, String phone) {
        checkLoginAndPermission(activity, countryCode, phone);
    }

    /**
     * Needs network; without it, a toast and an error report stop the call.
     */
    private boolean checkCallAllowed(Activity activity, String phone) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            boolean isPhoneNumValid = PhoneNumUtil.isValidNumber(activity, phone);
            boolean isXiaohaoNumberNormal = NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NORMAL;
            boolean isPhoneCallActionValid = isPhoneNumValid && isXiaohaoNumberNormal;
            // Refused only when LinkdStatus reports not connected and the number is not both valid
            // and backed by a NORMAL NumberManager status. Example: not connected, but valid
            // number and NORMAL status, passes on to the self-call check.
            if (!LinkdStatus.isConnected() && !isPhoneCallActionValid) {
                Toast.makeText(activity, getString(2131231654), Toast.LENGTH_SHORT).show();
                SdkLog.warn("NumberRuleChecker", "bigo connect failed when calling, phone = " + phone + ", interrupt calling out");
                return false;
            } else if (interceptSelfCall(activity, phone)) {
                SipCallOutReport.reportCallOutWithError(SipCallOutReport.defaultSource, (byte) 3, 9999, phone);
                SdkLog.warn("NumberRuleChecker", "call self, phone = " + phone + ", interrupt calling out");
                return false;
            }
        } else {
            SdkLog.warn("NumberRuleChecker", "no network when calling, phone = " + phone + ", interrupt calling out");
            Toast.makeText(activity, getString(2131231654), Toast.LENGTH_SHORT).show();
            SipCallOutReport.reportCallOutWithError(SipCallOutReport.defaultSource, (byte) 2, 9999, phone);
            return false;
        }
        return true;
    }

    /**
     * The own-number dialog needs a BaseActivity; an own number dialled from any other activity
     * type is not intercepted.
     */
    private boolean interceptSelfCall(Activity activity, String phone) {
        if (PhoneCallUtil.isOwnNumber(phone) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showSimpleDialog(2131231468, 2131231958, null);
            return true;
        }
        return false;
    }

    private String getString(int stringId) {
        return context.getResources().getString(stringId);
    }

    /**
     * Turns lengthStatus into pass or toast: 1 and 2 fail with different messages, and 0 or any
     * other value passes. When checkNumber2 finds no country code it returns -1 without touching
     * lengthStatus, so this reads the field's earlier value (0 on a fresh instance).
     */
    private boolean isPhoneLengthValid() {
        boolean isCheckPassed = false;
        switch (lengthStatus) {
            case 0:
                isCheckPassed = true;
                break;
            case 1:
                Toast.makeText(context, getString(2131231699), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, getString(2131231698), Toast.LENGTH_SHORT).show();
                break;
            default:
                isCheckPassed = true;
                break;
        }
        return isCheckPassed;
    }

    /**
     * Sets the report source, then picks the preload path by a cloud-config flag that defaults to
     * false, so the cache update runs when the flag is absent.
     */
    private void showAd() {
        AdManager.getInstance().setSource(InfocCmFreecallsAd.Source.AftreCallFinish);
        if (CloudConfigManager.getInstance().getBoolean("new_ad", "call_show_with_new_system", false)) {
            LowPriorityProvider.getInstance().preload();
        } else {
            AdManager.getInstance().updateTypeTwoCache();
        }
    }

    /**
     * Login checks come before the permission step, so a user who is logging in or logged out is
     * stopped without being asked for permission.
     */
    private void checkLoginAndPermission(final Activity activity, final String countryCode, final String phone) {
        if (LoginStatus.isProcessingLogin(context)) {
            LoginUtils.getInstance();
            LoginUtils.showToast(context);
            SdkLog.warn("NumberRuleChecker", "current is processing login, interrupt calling out");
            return;
        }
        if (!LoginStatus.isLoggedIn(context)) {
            BurnerModeChooseActivity.launchFromContext(context);
            SdkLog.warn("NumberRuleChecker", "not login, interrupt calling out, begin to start login page");
            return;
        }
        // When EasyPermissions.z returns true for CALL_OUT the chain continues at once; otherwise
        // it continues only from the request callback, and only on success.
        if (EasyPermissions.z(context, PermissionGroups.CALL_OUT)) {
            checkCanCallOut2(activity, countryCode, phone);
        } else {
            new PermissionRequester().request(
                    true,
                    5,
                    PermissionGroups.CALL_OUT,
                    getString(2131231723),
                    getString(2131231760),
                    new PermissionRequester.Callback() {

                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                checkCanCallOut2(activity, countryCode, phone);
                            } else {
                                SdkLog.warn("NumberRuleChecker", "permission denied, stop calling out");
                            }
                        }
                    });
        }
    }

    /**
     * Keeps digits, plus a '+' only when nothing has been kept yet. Example: " +1 (415) 555-0100"
     * gives "+14155550100" and "12+3" gives "123". Null or empty input gives null; input with no
     * digits gives an empty string.
     */
    private static String filterPhoneDigits(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char ch = phone.charAt(i);
            if (ch == '+' && sb.length() == 0) {
                sb.append(ch);
            } else if (Character.isDigit(ch)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private void checkCanCallOut2(final Activity activity, String countryCode, String phone) {
        SdkLog.debug("NumberRuleChecker", "checkCanCallOut(), countryCode = " + countryCode + ", phone = " + phone);
        // An active call stops the chain before any number handling.
        if (P2pCallManager.getInstance(MyApplication.getAppContext()).isCallInProgress()) {
            SdkLog.warn("NumberRuleChecker", "Another call is active, interrupt calling out");
            Toast.makeText(activity, getString(2131231292), Toast.LENGTH_SHORT).show();
            SipCallOutReport.reportCallOut(SipCallOutReport.defaultSource, (byte) 12, phone);
            return;
        }
        // Filtered here and again inside parsePhone; the second pass leaves an already filtered
        // string unchanged.
        phone = filterPhoneDigits(phone);
        if (activity == null || TextUtils.isEmpty(phone)) {
            SdkLog.warn("NumberRuleChecker", "activity == null or TextUtils.isEmpty(phone), return");
            Toast.makeText(context, getString(2131232066), Toast.LENGTH_SHORT).show();
            return;
        }
        // The return value is ignored; the result is read back through lengthStatus.
        checkNumber2(countryCode, phone);
        if (!isPhoneLengthValid()) {
            SdkLog.warn("NumberRuleChecker", "phone is invalid, interrupt calling out, current phone is " + phone);
            SipCallOutReport.reportCallOutWithError(SipCallOutReport.defaultSource, (byte) 4, 9999, phone);
            return;
        }
        // buildFullPhone runs twice, but after its first in-place normalisation of countryCode
        // both calls return the same string. Example: code "44" and local "2079460000" give
        // "+442079460000".
        if (checkCallAllowed(activity, buildFullPhone())) {
            showAd();
            PhoneCallUtil.callNumber(activity, buildFullPhone());
        }
    }

    /**
     * Joins '+', the stored country code and the local part. A null code becomes "" and then "+",
     * so a number with no country code comes out as '+' followed by its local digits.
     */
    private String buildFullPhone() {
        if (countryCode == null) {
            countryCode = "";
        }
        if (!countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        String finalPhone = countryCode + phoneWithoutCountryCode;
        SdkLog.debug("NumberRuleChecker", "begin to call out, phone = " + finalPhone);
        return finalPhone;
    }

    /**
     * Sets countryCode and phoneWithoutCountryCode and returns them as a pair, or returns null
     * when the input has no digits. Example with an explicit code: "+44" and "+44 20 7946 0000"
     * give "44" and "2079460000".
     */
    private Pair<String, String> parsePhone(String countryCode, String phone) {
        SdkLog.debug("NumberRuleChecker", "getPhoneWithoutCountryCode(), countryCode = " + countryCode + ", phone = " + phone);
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        phoneWithoutCountryCode = filterPhoneDigits(phone);
        SdkLog.debug("NumberRuleChecker", "after filterMobilePhone(), phone = " + phoneWithoutCountryCode);
        if (TextUtils.isEmpty(phoneWithoutCountryCode)) {
            return null;
        }
        if (!TextUtils.isEmpty(countryCode)) {
            this.countryCode = normalizeCountryCode(countryCode);
            this.phoneWithoutCountryCode = phoneWithoutCountryCode.replaceAll("\\+", "");
            // The code is cut from the front only when the number is longer than the code, so a
            // number equal to the code is left whole.
            if (this.phoneWithoutCountryCode.length() > this.countryCode.length() && this.phoneWithoutCountryCode.startsWith(this.countryCode)) {
                this.phoneWithoutCountryCode = this.phoneWithoutCountryCode.substring(this.countryCode.length());
            }
        } else {
            this.countryCode = null;
            // If splitCountryCode returns null, the country code stays null and the filtered
            // number is kept, '+' included.
            Pair<String, String> pair = PhoneNumUtil.splitCountryCode(context, phoneWithoutCountryCode);
            if (pair != null) {
                SdkLog.debug("NumberRuleChecker", "pair.first = " + pair.first + ", pair.second = " + pair.second);
                this.countryCode = normalizeCountryCode(pair.first);
                this.phoneWithoutCountryCode = pair.second;
            }
        }
        return new Pair<String, String>(this.countryCode, this.phoneWithoutCountryCode);
    }

    /**
     * Empty becomes null. Otherwise one leading '+' is dropped, or else a leading "00". Example:
     * "0044" gives "44", "+1" gives "1", and "44" stays "44".
     */
    private String normalizeCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = null;
        } else if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        } else if (countryCode.startsWith("00")) {
            countryCode = countryCode.substring(2);
        }
        return countryCode;
    }

    /**
     * Returns -1, leaving lengthStatus untouched, when parsing fails or no country code is found.
     * Otherwise it loads the limits, applies the country-1 trim, and sets and returns 0, 1 or 2.
     * Example with the default 4 to 14: local "123" gives 1 and "2079460000" gives 0.
     */
    public int checkNumber2(String countryCode, String phone) {
        if (parsePhone(countryCode, phone) != null && !TextUtils.isEmpty(this.countryCode)) {
            long curTime = System.currentTimeMillis();
            initPhoneLengthRange(this.countryCode);
            SdkLog.debug("NumberRuleChecker", "find phone length range cost " + (System.currentTimeMillis() - curTime) + "ms");
            int removePrefixLen = "1".length();
            // for country code 1, a leading 1 in the local part is dropped before the length check
            if ("1".equals(this.countryCode) && phoneWithoutCountryCode.startsWith("1")) {
                phoneWithoutCountryCode = phoneWithoutCountryCode.substring(removePrefixLen);
            }
            // Length is measured on the local part only, after any trim, so the country code never
            // counts toward the limits.
            int phoneLen = phoneWithoutCountryCode.length();
            SdkLog.debug("NumberRuleChecker", "checkNumber(), mPhoneWithoutCountryCode = " + phoneWithoutCountryCode + ", length = " + phoneLen);
            if (phoneLen < minLength) {
                lengthStatus = 1;
            } else if (phoneLen > maxLength) {
                lengthStatus = 2;
            } else {
                lengthStatus = 0;
            }
            return lengthStatus;
        }
        return -1;
    }

    /**
     * Parses the cached rule string on every call. The first entry in "datas" whose "countrycode"
     * equals the code sets the limits, unless it lacks "countrynumsize". An empty cache or bad
     * JSON throws into the catch, and the current limits stay.
     */
    private void initPhoneLengthRange(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                JSONObject object = new JSONObject(ruleFetcher.getRules());
                JSONArray datas = object.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    String code = data.optString("countrycode");
                    if (countryCode.equals(code)) {
                        if (data.has("countrynumsize")) {
                            JSONArray countryNumSize = data.optJSONArray("countrynumsize");
                            // Index 0 is the minimum and index 1 the maximum; optInt yields 0 for
                            // a missing index.
                            minLength = countryNumSize.optInt(0);
                            maxLength = countryNumSize.optInt(1);
                        }
                        SdkLog.debug("NumberRuleChecker", "find result for country code(" + countryCode + ")"
                                + ", numberMinLength = " + minLength
                                + ", numberMaxLength = " + maxLength);
                        break;
                    }
                }
            } catch (Exception e) {
                SdkLog.error("NumberRuleChecker", "initPhoneLengthRange failed: " + e);
            }
        }
    }
}
