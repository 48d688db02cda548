/*
 * Date helpers built on Calendar in the device's default time zone, plus two shared formatters;
 * the static block fixes the date-time formatter to GMT.
 */
package com.cmcm.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils2 {
    // A Simple Class for common date utils;
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static {
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    /**
     * clear() leaves the calendar on the first day of the year. Rolling DAY_OF_YEAR back by one
     * wraps within that same year to its last day, giving 365, or 366 in a leap year.
     */
    public static int lastDayOfYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * True when date falls on the same calendar day as now, compared by year and day-of-year in
     * the default zone.
     */
    public static boolean isToday(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int us_day = calendar.get(Calendar.DAY_OF_YEAR);
        int us_year = calendar.get(Calendar.YEAR);
        return us_year == year && (us_day == day);
    }
    /**
     * Counts calendar days from date to date1. In the same year it is day1 - day, which is
     * negative if date1 is earlier. In the next year it adds the rest of the first year: day 364
     * of a 365-day year to day 2 gives 365 - 364 + 2 = 3. Any other year gap returns 0.
     */
    public static int daysBetween(long date, long date1) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(date1);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);

        if (year1 == year) {
            return day1 - day;
        } else if (year1 == year + 1) {
            int days = lastDayOfYear(year);
            return days - day + day1;
        } else {
            return 0;
        }
    }
    /**
     * Parses sentTime as a GMT "yyyy-MM-dd HH:mm:ss" value and reformats it as "yyyy-MM-dd" with
     * dateFormat, which keeps the default zone. Unparsable text comes back unchanged.
     */
    public static String toDateOnly(String sentTime) {
        try {
            Date date = dateTimeFormat.parse(sentTime);
            return dateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return sentTime;
        }
    }
}
