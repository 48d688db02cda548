package com.alterel.security.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time strings in the system's 12/24-hour style and fixed report formats. */
public class TimeUtil {

    /** "yyyy-MM-dd HH:mm:ss" of the given time. */
    public static String getDateTimeForMilliSecond(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" of the given time, for logs. */
    public static String getCustomTimeStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    /** Hours and minutes, 24-hour or 12-hour with am/pm as the system is set. */
    public static String getSystemStyledTimeString(Context context, long millis) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Hours, minutes and seconds, 24-hour or 12-hour with am/pm as the system is set. */
    public static String getSystemStyledTimeWithSecondString(Context context, long millis) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "h:mm:ss a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getCurrentSystemStyledTimeString(Context context) {
        return getSystemStyledTimeString(context, System.currentTimeMillis());
    }
}
