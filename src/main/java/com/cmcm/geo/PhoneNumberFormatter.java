/*
 * Recognizes and formats numbers under calling code 1. formatNumber accepts digits with an
 * optional leading "+", asks PhoneNumUtil through isDialableNumber whether the calling code is
 * "1", and only then passes the number to formatUsNumber for the "(xxx) xxx-xxxx" layout.
 * Separately, toUsNumberPair strips punctuation with stripFormatting and applies length rules to
 * produce a number with a leading 1, and isValidNumber returns just its verdict.
 */
package com.cmcm.geo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.util.PhoneNumUtil;

public class PhoneNumberFormatter {
    /**
     * Format a phone number.
     *
     * <p>A digits-only number whose calling code is 1 is formatted by {@link #formatUsNumber};
     * any other number is returned unchanged, an empty one as "".
     */
    public static String formatNumber(String number, Context context) {
        String result = "";

        if (TextUtils.isEmpty(number)) {
            result = "";
        } else if (isDigitsOnly(number)) {
            String numberStartWithPlus = number;

            if (!number.startsWith("+")) {
                // A "+" is added so that PhoneNumUtil reads the leading digits as a calling code.
                // When the code is not 1, the caller gets back the original string without the
                // added "+".
                numberStartWithPlus = "+" + number;
            }

            if (isDialableNumber(numberStartWithPlus, context)) {
                // Example: "12125550100" becomes "+12125550100", and if its calling code is "1",
                // formatUsNumber returns "(212) 555-0100".
                result = formatUsNumber(numberStartWithPlus);
            } else {
                result = number;
            }

        } else {
            result = number;
        }

        return result;
    }


    // Drops a leading "+1" or "+" and formats a remaining 10-digit number as "(xxx) xxx-xxxx".
    public static String formatUsNumber(String number) {
        String result = null;

        if (number == null) {
            result = null;
        } else {
            // "+1" is tested before "+", so a leading 1 is removed only together with a "+".
            // "12125550100" without the "+" keeps 11 digits and comes back unformatted.
            if (number.startsWith("+1")) {
                number = number.substring(2);
            } else if (number.startsWith("+")) {
                number = number.substring(1);
            }

            StringBuilder builder = new StringBuilder();
            // Only exactly ten remaining characters get the layout. "+1212555" leaves "212555",
            // which is returned as is.
            if (number.length() == 10) {
                builder.append("(").append(number.substring(0, 3)).append(") ")
                        .append(number.substring(3, 6)).append("-")
                        .append(number.substring(6, number.length()));
            } else {
                builder.append(number);
            }
            result = builder.toString();
        }

        return result;
    }

    public static boolean isDialableNumber(String number, Context context) {
        boolean result = false;

        // Input shorter than two characters gives false without calling PhoneNumUtil, and
        // TextUtils.equals treats a null calling code as no match.
        if (number != null && number.length() >= 2) {
            result = TextUtils.equals(PhoneNumUtil.getCallingCode(context, number),"1");
        }

        return result;
    }

    /**
     * Check if the given string is a valid US number or not.
     */
    public static boolean isValidNumber(String number) {
        return toUsNumberPair(number).first;
    }

    /**
     * Converts a numerical phone number to the US form with a leading "1".
     *
     * <p>The first element of the pair tells whether the number is valid, the second one is the
     * converted number, or the given one if it is not valid.
     */
    public static Pair<Boolean, String> toUsNumberPair(String numberToConvert) {


        // Null or empty input is invalid and is returned as given.
        if (TextUtils.isEmpty(numberToConvert)) {
            return new Pair<Boolean, String>(false, numberToConvert);
        }

        // Formatting is removed before the digit test, so "(212) 555-0100" becomes "2125550100".
        // Characters not stripped, such as ".", make the number invalid.
        String currentNumberToConvert = stripFormatting(numberToConvert);
        if (!isDigitsOnly(currentNumberToConvert)) {
            return new Pair<Boolean, String>(false, numberToConvert);
        }

        // The "+" is dropped only after isDigitsOnly has allowed it, so the length rules below
        // count digits alone.
        if (currentNumberToConvert.startsWith("+")) {
            currentNumberToConvert = currentNumberToConvert.substring(1);
        }

        int currentNumberToConvertLength = currentNumberToConvert.length();

        // For a number starting with 1, a second digit of 1 is invalid, while a length of 6 to 11
        // is accepted unchanged (e.g. the 11-digit "12125550100"). Other lengths fall to the final
        // invalid return.
        if (currentNumberToConvert.startsWith("1")) {

            if (currentNumberToConvertLength < 2) {
                return new Pair<Boolean, String>(false, numberToConvert);
            } else if (currentNumberToConvert.charAt(1) == '1') {
                return new Pair<Boolean, String>(false, numberToConvert);
            } else if (currentNumberToConvertLength >= 6
                    && currentNumberToConvertLength <= 11) {
                return new Pair<Boolean, String>(true,
                        currentNumberToConvert);
            }

        } else if (currentNumberToConvert.startsWith("001")) {
            // With "001", lengths of 8 to 13 are valid and the leading "00" is cut, so the
            // 13-digit "0012125550100" becomes "12125550100".
            if (currentNumberToConvertLength < 8) {
                return new Pair<Boolean, String>(false, numberToConvert);
            } else if (currentNumberToConvertLength >= 8
                    && currentNumberToConvertLength <= 13) {
                return new Pair<Boolean, String>(true,
                        currentNumberToConvert.substring(2));
            }

        } else {

            // For any other start, 5 to 10 digits gain a leading 1, so "2125550100" becomes
            // "12125550100", while 11 or more digits are invalid.
            if (currentNumberToConvertLength < 5) {
                return new Pair<Boolean, String>(false, numberToConvert);
            } else if (currentNumberToConvertLength >= 5
                    && currentNumberToConvertLength <= 10) {
                return new Pair<Boolean, String>(true, "1"
                        + currentNumberToConvert);
            }

        }
        // Reached by lengths outside the accepted ranges, e.g. "1234" or a 12-digit number that
        // does not start with 1.
        return new Pair<Boolean, String>(false, numberToConvert);
    }


    public static String stripFormatting(String number) {
        String result = null;

        if (!TextUtils.isEmpty(number)) {
            // Removes only "(", ")", spaces and "-", so "+" and all other characters stay. Null or
            // empty input comes back as given.
            result = number.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll(" ", "")
                    .replaceAll("-", "");
        } else {
            result = number;
        }

        return result;
    }

    public static boolean isDigitsOnly(String phoneNumber) {
        boolean result = false;

        // Null or empty input is false. One leading "+" is allowed, and a lone "+" gives true
        // because nothing is left to check.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.substring(1);
            }

            int i = 0;

            // The loop stops at the first non-digit, so i reaches the length only when every
            // character is a digit.
            for (; i < phoneNumber.length(); ++i) {
                if (!isDigit(phoneNumber.charAt(i))) {
                    break;
                }
            }

            if (i == phoneNumber.length()) {
                result = true;
            }
        }

        return result;
    }


    public static boolean isDigit(char c) {
        // Accepts only ASCII '0' to '9', unlike Character.isDigit, which also accepts other
        // Unicode digits.
        return ('0' <= c) && ('9' >= c);
    }


}
