/*
 * Holds remaining lucky-wheel quota, written by toString as a bare integer string and parsed back
 * by the static getter with a 5000 default.
 */
package com.cmcm.bean;

import android.text.TextUtils;

public class LuckyWheelCreditsRemainInfo {

    public int remain_quota;
    public static final int DEFAULT_CREDITS_REMAIN = 5000;
    private static final String SPLIT_CHAR = "&";
    public int error_code;

    @Override
    public String toString() {
        return String.valueOf(remain_quota);
    }

    /**
     * Empty or non-numeric input such as "abc" returns DEFAULT_CREDITS_REMAIN; error_code is never
     * part of the string.
     */
    public static int getLuckyWheelCreditsRemain(String luckyWheelCreditsRemainString) {
        int result = DEFAULT_CREDITS_REMAIN;
        if (!TextUtils.isEmpty(luckyWheelCreditsRemainString)){
            try{
                result = Integer.parseInt(luckyWheelCreditsRemainString);
            }catch (Exception e){
            }
        }
        return result;
    }
}
