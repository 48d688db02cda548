/*
 * Rewrites a phone number so it begins with 00, then parses it with libphonenumber using the fixed
 * default region CN. Empty input or a parse failure yields null.
 */
package com.cmcm.util;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumberParser {
    public static Phonenumber.PhoneNumber parse(String number) {
        Phonenumber.PhoneNumber pn= null;
        if (!TextUtils.isEmpty(number)) {
            number = normalize(number);
            if (!TextUtils.isEmpty(number)) {
                // A NumberParseException is dropped, and pn stays null.
                try {
                    pn = PhoneNumberUtil.getInstance().parse(number, "CN");
                } catch (NumberParseException e) {}
            }
    }
        return pn;
    }

    public static String normalize(String number) {
        if (!TextUtils.isEmpty(number)) {
            // "+00" is checked before "+", so "+0044" becomes "0044" rather than "000044".
            if (number.startsWith("+00")) {
                number = "00" + number.substring(3);
            } else if (number.startsWith("+")) {
                number = "00" + number.substring(1);
            }
            // A number without the prefix gains one, for example "86123" becomes "0086123";
            // "0086123" is left alone.
            if (!number.startsWith("00")) {
                number = "00" + number;
            }
        } else {
            // Null or empty input returns null, which parse then treats as nothing to parse.
            number = null;
        }
        return number;
    }
}
