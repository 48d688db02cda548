/*
 * Formats a call rate as per-hour text using string resources, and exposes a currency symbol table
 * and a set of code strings for other code to read.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.sdk.proto.dialback.RateInfo;

import java.util.HashMap;
import java.util.HashSet;
import com.yy.iheima.R;

public class RateFormatUtil {
    public static HashMap<String, String> currencySymbols = new HashMap<>();

    static {
        currencySymbols.put("USD", "$");
        currencySymbols.put("CNY", "¥");
        currencySymbols.put("RUB", "₽");
        currencySymbols.put("INR", "₹");
    }

    public static HashSet<String> countryCodes = new HashSet<>();

    static {
        countryCodes.add("001");
        countryCodes.add("0086");
        countryCodes.add("00799");
        countryCodes.add("009189669");
    }

    public static String getDefaultCountry(Context ctx) {
        return "US";
    }

    public static String formatRate(Context ctx, RateInfo rateInfo, String contryCode) {
        // The literal text "null" is rejected like a real null; contryCode is not used beyond this
        // check.
        if (rateInfo == null || contryCode == null || contryCode.equals("null")) {
            return "";
        }

        // Scales rate by 60 and divides by unit and then timeUnit in double arithmetic; e.g. rate
        // 3, unit 2, timeUnit 1 gives 90.0, shown with the hour label.
        double rateVal = rateInfo.rate * 60.0 / rateInfo.unit / rateInfo.timeUnit;
        String timeUnit = ctx.getString(R.string.country_rate_format_hour);

        String rateStr = CreditFormatter.formatDecimal(rateVal) + " " + timeUnit;
        return String.format(ctx.getString(R.string.country_rate_value), rateStr);
    }
}
