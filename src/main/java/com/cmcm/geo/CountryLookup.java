/*
 * Maps a phone number to a two-letter region code. normalizeNumber removes an international
 * prefix, then findCountryCode returns the key of the first CountryCodePatterns entry, in
 * insertion order, whose pattern matches the start of what remains.
 */
package com.cmcm.geo;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class CountryLookup {

    static Map<String, Pattern> patterns = CountryCodePatterns.getPatterns();
    static Map<String, String> countryNames = PhoneTimezones.getPrefixToZone();

    // Strips a leading "+00", "+" or "00" international prefix.
    public static String normalizeNumber(String number) {
        String result = null;
        if (TextUtils.isEmpty(number)) {
            result = null;
        } else if (number.startsWith("+00")) {
            result = number.substring(3);
        } else if (number.startsWith("+")) {
            result = number.substring(1);
        } else if (number.startsWith("00")) {
            result = number.substring(2);
        } else {
            result = number;
        }


        return result;
    }

    public static String findCountryCode(String number) {
        String result = null;

        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String strippedNumber = normalizeNumber(number);


        if (TextUtils.isEmpty(strippedNumber)) {
            return null;
        }
        Iterator<Map.Entry<String, Pattern>> iter = patterns.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Pattern> entry = iter.next();
            String proposedCountryCode = entry.getKey();
            Pattern countryPattern = entry.getValue();
            // Because the patterns start with ^, find() checks only the prefix. The first hit ends
            // the loop, and if nothing matches the result stays null.
            if (countryPattern.matcher(strippedNumber).find()) {
                result = proposedCountryCode;
                break;
            }
        }

        return result;
    }
}
