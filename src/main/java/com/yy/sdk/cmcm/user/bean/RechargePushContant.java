/*
 * Turns a recharge push message in JSON into a serializable object holding its source code,
 * currency, balances, unit and an optional phone and uid. parserPushContant reads the nested
 * "content" object and fills the fields through the setters in a fixed order. A missing key stops
 * parsing at that point, so the fields set earlier keep their values. The int constants are named
 * source codes of the kind stored in mRecharge_from.
 */
package com.yy.sdk.cmcm.user.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RechargePushContant implements  Serializable {
    public static final int RECHARGE_FROM_AD = 1001;

    //邀请
    public static final int RECHARGE_FROM_INVITE = 1002;

    public static final int RECHARGE_FROM_INMOBI = 1003;

    public static final int RECHARGE_FROM_CPL_AD = 1013;

    public static final int RECHARGE_FROM_PROFILE_FINISH = 1014;

    public static final int RECHARGE_FROM_PUBNATIVE = 1006;

    public static final int RECHARGE_FROM_INS = 1007;

    public static final int RECHARGE_FROM_PEGASI = 1009;

    public static final int RECHARGE_FROM_DEFAULTAD = 1012;

    public static final int RECHARGE_FROM_INS_INSTALLED = 1008;

    public static final int RECHARGE_FROM_HOST = 1011;

    public static final int RECHARGE_FROM_ENCOURAGE_TAPJOY = 1021;

    //supersonic
    public static final int RECHARGE_FROM_ENCOURAGE_SUPERSONIC = 2001;

    public static final int RECHARGE_FROM_CMPURCHASEFEE = 11;

    //wifi分享来源
    public static final int RECHARGE_FROM_SHARE_WIFI = 2222;
    public static final int RECHARGE_FROM_ENCOURAGE_YOUMI = 2003;
    //充值来源
    public int mRecharge_from;
    //提示信息的币种
    public String mCurrency;
    /**
     * Read from the content key "totle_balance", spelled as it appears here.
     */
    public int mTotle_balance;
    //用户的当前已有 币的数量
    public int mCurrent_balance;
    //币的 单位
    public int mUnit;
    /**
     * Phone and uid come from the nested extra_message object and stay null whenever parsing stops
     * before that object is read.
     */
    public String mPhone;
    public String mUid;

    /**
     * Returns null for null or empty input. Otherwise it returns a new object even when the JSON
     * is malformed, filled only as far as parsing got.
     */
    public static RechargePushContant parserPushContant(String pushContant) {
        RechargePushContant obj = null;
        if (!TextUtils.isEmpty(pushContant)) {
            obj = new RechargePushContant();
            try {
                JSONObject object = new JSONObject(pushContant);
                // getJSONObject throws when "content" is missing, so control goes straight to the
                // catch and every field keeps its default of null or 0.
                JSONObject jsonObject = object.getJSONObject("content");
                obj.setmCurrency(jsonObject.getString("currency"));
                obj.setmCurrent_balance(jsonObject.getInt("current_balance"));
                obj.setmRecharge_from(jsonObject.getInt("recharge_from"));
                obj.setmTotle_balance(jsonObject.getInt("totle_balance"));
                // Steps run in order. If "unit" is missing, for example, currency,
                // current_balance, recharge_from and totle_balance are already set, while unit
                // stays 0 and phone and uid stay null.
                obj.setmUnit(jsonObject.getInt("unit"));
                JSONObject jsonObject1 = jsonObject.getJSONObject("extra_message");
                if (jsonObject1 != null) {
                    obj.setmPhone(jsonObject1.getString("phone"));
                    obj.setmUid(jsonObject1.getString("uid"));
                }
            } catch (Exception e) {
                // The exception is only printed; the partly filled object is still returned below.
                e.printStackTrace();
            }

        }
        return obj;
    }


    public String getmCurrency() {
        return mCurrency;
    }

    public int getmCurrent_balance() {
        return mCurrent_balance;
    }

    public String getmPhone() {
        return mPhone;
    }

    public String getmUid() {
        return mUid;
    }

    public int getmRecharge_from() {
        return mRecharge_from;
    }

    public int getmTotle_balance() {
        return mTotle_balance;
    }

    public int getmUnit() {
        return mUnit;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public void setmCurrent_balance(int mCurrent_balance) {
        this.mCurrent_balance = mCurrent_balance;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmRecharge_from(int mRecharge_from) {
        this.mRecharge_from = mRecharge_from;
    }

    public void setmTotle_balance(int mTotle_balance) {
        this.mTotle_balance = mTotle_balance;
    }

    public void setmUnit(int mUnit) {
        this.mUnit = mUnit;
    }
}
