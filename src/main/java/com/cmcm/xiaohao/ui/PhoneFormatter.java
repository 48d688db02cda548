package com.cmcm.xiaohao.ui;

import android.text.TextUtils;

public class PhoneFormatter {
    /**
     * 格式化手机号码：12025550143 -> (202) 555-0143
     * @param number 11 位号码
     * @return 格式化后的号码
     */
    public static String formatPhoneNumber(String number) {
        // Null or empty input gives "", never null.
        String ret = "";
        if(!TextUtils.isEmpty(number)) {
            ret = number;
            try {
                // Index 0, the country code, is dropped. Input shorter than 7 characters, such as
                // "1202", throws here and is returned unchanged.
                ret = '(' + number.substring(1, 4) + ") " + number.substring(4, 7) + '-'
                        + number.substring(7);
            } catch (Exception e) {
                // too short: keep the number unformatted
            }
        }
        return ret;
    }

    /**
     * 获取区号：12025550143 -> 202
     * @param number 11位手机号码
     * @return 区号
     */
    public static String getAreaCode(String number) {
        String areaCode = "";
        if(!TextUtils.isEmpty(number)) {
            try {
                // Needs at least 4 characters, so "12" gives "".
                areaCode = number.substring(1, 4);
            } catch (Exception e) {
                // too short: no area code
            }
        }
        return areaCode;
    }
}
