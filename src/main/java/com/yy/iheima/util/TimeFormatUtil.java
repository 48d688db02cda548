/*
 * Turns epoch-millisecond timestamps into display strings for chat lists, detail views and file
 * names. The "smart" and "short" methods pick a shorter form for today, yesterday or the current
 * year and a full date otherwise. All methods share static SimpleDateFormat instances and compare
 * against the device's current clock and default time zone.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.alterel.security.util.TimeUtil;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.SdkLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.yy.iheima.R;

public class TimeFormatUtil {

    /**
     * The formatters with no locale argument use the default locale through the one-argument
     * constructor.
     */
    final static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    final static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    final static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    final static SimpleDateFormat monthFormat = new SimpleDateFormat("MM月", Locale.getDefault());
    final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    final static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    final static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    final static SimpleDateFormat yearMonthDashFormat = new SimpleDateFormat("yyyy-MM");
    final static SimpleDateFormat yearMonthDotFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    /**
     * A month abbreviation plus the day number, for example "Mar 5" in an English locale; used by
     * formatTimeAgo for anything older than two days.
     */
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM d");


    public static String formatDateTime(long time) {
        String formatted = "";
        Date d = new Date(time);

        SimpleDateFormat df = dateTimeFormat;
        try {
            // Returns an empty string if formatting throws.
            formatted = df.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    public static String formatSmartDate(Context context, long time) {
        String formatted = "";
        Date d = new Date(time);

        // A timestamp from today shows only the time text from TimeUtil.
        if (DateUtils.isToday(time)) {
            formatted = TimeUtil.getSystemStyledTimeString(context, time);
        } else {
            SimpleDateFormat df = slashDateFormat;
            try {
                String timeStr = df.format(d);
                // The first four characters of the yyyy/MM/dd output are the year. If it equals
                // the current year, the that_date_format resource pattern replaces the slash
                // pattern. If anything fails, the full slash date is used.
                String yearStr = timeStr.substring(0, 4);
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                if (thisYear == Integer.parseInt(yearStr)) {
                    df = new SimpleDateFormat(MyApplication.getAppContext().getString(R.string.that_date_format), Locale.getDefault());
                }
            } catch (Exception e) {
                SdkLog.error("TimeUtil", "" + e);
            }
            formatted = df.format(d);
        }
        return formatted;
    }

    public static String formatSmartDateTime(Context context, long time) {
        String formatted = "";
        Date d = new Date(time);

        if (DateUtils.isToday(time)) {
            // Today's timestamps get the today_hms text followed directly by the time.
            formatted = MyApplication.getAppContext().getString(R.string.today_hms) +
                    TimeUtil.getSystemStyledTimeString(context, time);
        } else {
            SimpleDateFormat df = dateFormat;
            try {
                String timeStr = df.format(d);
                String yearStr = timeStr.substring(0, 4);
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                if (thisYear == Integer.parseInt(yearStr)) {
                    df = new SimpleDateFormat(MyApplication.getAppContext().getString(R.string.that_date_format), Locale.getDefault());
                }
            } catch (Exception e) {
                SdkLog.error("TimeUtil", "" + e);
            }
            // The date part, chosen by the same current-year check as formatSmartDate, then a
            // space, then the time.
            formatted = df.format(d) + " " + TimeUtil.getSystemStyledTimeString(context, time);
        }
        return formatted;
    }

    /**
     * Returns null without a context. The same day gives "HH:MM". A different year gives the full
     * date. The previous day of the same year gives the yesterday text plus the time, and other
     * days give month-day. Because yearDay is only compared within the same year, the last day of
     * a year seen on the first day of the next falls into the full-date branch.
     */
    public static String formatShortTime(Context context, long when) {
        if (context == null) {
            return null;
        }
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();
        String result = then.format("%H:%M");
        if (then.year != now.year) {
            result = then.format("%Y-%m-%d");
        } else if (then.yearDay != now.yearDay) {
            if (then.yearDay == now.yearDay - 1) {
                result = context.getString(R.string.chatlistpage_yesterday) + " " + result;
            } else {
                result = then.format("%m-%d");
            }
        }
        return result;
    }

    /**
     * Compares calendar fields rather than elapsed milliseconds. Within the same clock hour it
     * reports minutes: 0 gives just now, 1 the singular text, and more the plural. In the same day
     * but a different hour it reports the difference in clock hours, so 10:59 seen at 11:01 reads
     * as 1 hour. Otherwise it gives yesterday, the day before, or monthDayFormat.
     */
    public static String formatTimeAgo(Context context, long then) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(then);
        int thenYear = c.get(Calendar.YEAR);
        int thenMonth = c.get(Calendar.MONTH);
        int thenDay = c.get(Calendar.DAY_OF_MONTH);
        int thenDayOfYear = c.get(Calendar.DAY_OF_YEAR);
        int thenHour = c.get(Calendar.HOUR_OF_DAY);
        int thenMinute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(System.currentTimeMillis());
        int nowYear = c.get(Calendar.YEAR);
        int nowDayOfYear = c.get(Calendar.DAY_OF_YEAR);
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        if (thenYear == nowYear) {
            if (nowDayOfYear == thenDayOfYear) {
                if (nowHour == thenHour) {
                    int gapMinute = nowMinute - thenMinute;
                    String result = "";
                    if (gapMinute == 0) {
                        result = context.getString(R.string.chatlistpage_justnow);
                    } else if (gapMinute == 1) {
                        result = gapMinute + " " + context.getString(R.string.chatlistpage_minutesago);
                    } else {
                        result = gapMinute + " " + context.getString(R.string.chatlistpage_minutesago_plural);
                    }
                    return result;
                } else {
                    int gapHour = nowHour - thenHour;
                    String result = "";
                    if (gapHour == 1) {
                        result = gapHour + " " + context.getString(R.string.chatlistpage_hoursago);
                    } else {
                        result = gapHour + " " + context.getString(R.string.chatlistpage_hoursago_plural);
                    }
                    return result;
                }
            } else if (nowDayOfYear - thenDayOfYear == 1) {
                return context.getString(R.string.chatlistpage_yesterday);
            } else if (nowDayOfYear - thenDayOfYear == 2) {
                return context.getString(R.string.chatlistpage_daybeforeyesterday);
            }
        }
        // Also covers other years, since the checks above run only inside the current year.
        return monthDayFormat.format(new Date(then));
    }

    public static String formatCurrentFileName() {
        SimpleDateFormat df = fileNameFormat;
        // Current time with no separators other than the underscore, for use in file names.
        return df.format(new Date());
    }

    /**
     * 判断两个时间是否同一天
     */
    public static boolean isSameDay(long timeOne, long timeTwo) {
        // Uses the default time zone. Equal YEAR and DAY_OF_YEAR already imply the same month, so
        // the month check never changes the result.
        Calendar calendar0 = Calendar.getInstance();
        calendar0.setTimeInMillis(timeOne);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeTwo);

        return calendar0.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR) &&
                calendar0.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH) &&
                calendar0.get(Calendar.DAY_OF_YEAR) == calendar1.get(Calendar.DAY_OF_YEAR);
    }
}
