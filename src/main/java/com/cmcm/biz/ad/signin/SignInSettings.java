/*
 * Keeps sign-in state in NetworkConfigManager preferences: an on/off switch held in two keys, the
 * streak count, and the time of the last sign-in. The streak and today checks compare the stored
 * time's calendar day-of-year and year with those of now, in the default time zone.
 * getConsecutiveDays returns the stored count only while the streak is unbroken, and starts over
 * after a full week.
 */
package com.cmcm.biz.ad.signin;

import com.cmcm.v.netconfig.NetworkConfigManager;

import java.util.Calendar;
import java.util.Date;

/**
 * 管理 签到设置
 */
public class SignInSettings {
    /** 未签到时的默认签到时间 */
    private static final Long zeroTime = Long.valueOf(0);

    private static NetworkConfigManager prefs = NetworkConfigManager.getInstance();

    /**
     * 签到是否打开
     */
    public static boolean isSignInEnabled() {
        // Both keys default to true, so sign-in counts as enabled unless both read false, as after
        // disableSignIn.
        return prefs.getBoolean("sign_in_switch_key", true)||prefs.getBoolean("sign_in_old_user_default_open_ver118", true);
    }

    /**
     * 关闭签到
     */
    public static void disableSignIn() {
        prefs.putBoolean("sign_in_switch_key", false);
        prefs.putBoolean("sign_in_old_user_default_open_ver118", false);
    }

    /**
     * 打开签到
     */
    public static void enableSignIn() {
        prefs.putBoolean("sign_in_switch_key", true);
        prefs.putBoolean("sign_in_old_user_default_open_ver118", true);
    }

    /**
     * 记录当前签到信息
     *
     * @param signInCount 当前签到天数, <=0 时重置签到记录
     * @param bSignInToday 本次是否为今天签到
     */
    public static void recordSignIn(int signInCount, boolean bSignInToday) {
        // A count of 0 or less clears both count and time, as resetSignIn does. Otherwise the time
        // is now, or for a sign-in credited to yesterday the same clock time one day back, so
        // isSignedToday stays false.
        if(signInCount > 0) {
            prefs.putInt("sign_in_count_key", signInCount);
            if(bSignInToday) {
                prefs.putLong("sign_in_time_key", System.currentTimeMillis());
            } else {
                Date yesterday = previousDay(new Date());
                long time = yesterday.getTime();
                prefs.putLong("sign_in_time_key", time);
            }
        }
        else {
            prefs.putInt("sign_in_count_key", 0);
            prefs.putLong("sign_in_time_key", zeroTime);
        }
    }

    /**
     * 获取当前连续签到天数
     *
     * @return 连续签到天数
     */
    public static int getConsecutiveDays() {
        int result = 0;
        long signInTime = getLastSignInTime();
        long currentTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        // 上次签到时间
        calendar.setTimeInMillis(signInTime);
        int signInDay = calendar.get(Calendar.DAY_OF_YEAR);
        int signInYear = calendar.get(Calendar.YEAR);

        // 当前日期
        calendar.setTimeInMillis(currentTime);
        int curDay = calendar.get(Calendar.DAY_OF_YEAR);
        int curYear = calendar.get(Calendar.YEAR);

        // 连续性判断
        do {
            // 今天或前一天中有签到
            if(curYear == signInYear
                    && (curDay == signInDay || curDay == signInDay + 1)) {
                // Same year with the last sign-in today or yesterday keeps the stored count. A
                // count of 7 from yesterday means the week is done, so 0 is returned to start a
                // new one: a count of 7 saved on day 100 reads 7 on day 100 and 0 on day 101.
                result = getSignInCount();
                // 前一天已签满 7 天, 重新计数
                if(curDay == signInDay + 1 && result == 7) {
                    result = 0;
                    break;
                }
            }
            // 跨年连续签到
            else if(curYear - signInYear == 1
                    && signInDay == lastDayOfYear(signInYear)
                    && curDay == firstDayOfYear(curYear)) {
                // Last day of one year to the first of the next is the only cross-year gap that
                // keeps the streak; here the last sign-in is always yesterday, so a count of 7
                // restarts at 0.
                result = getSignInCount();
                if(result == 7) {
                    result = 0;
                    break;
                }
            }
        } while(false);

        // Any other gap, including a stored time of 0 after a reset, matches neither branch and
        // gives 0.
        return result;
    }

    /**
     * 重置签到记录信息
     */
    public static void resetSignIn() {
        prefs.putInt("sign_in_count_key", 0);
        prefs.putLong("sign_in_time_key", zeroTime);
    }

    /**
     * 判断当日是否已经完成签到
     */
    public static boolean isSignedToday() {
        long signInTime = getLastSignInTime();
        Calendar calendar = Calendar.getInstance();

        long currentTime = System.currentTimeMillis();

        int currentDay, currentYear;
        int signInDay, signInYear;

        // 上次签到时间
        calendar.setTimeInMillis(signInTime);
        signInDay = calendar.get(Calendar.DAY_OF_YEAR);
        signInYear = calendar.get(Calendar.YEAR);

        // 当前时间
        calendar.setTimeInMillis(currentTime);
        currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        currentYear = calendar.get(Calendar.YEAR);

        return currentDay == signInDay && signInYear == currentYear;
    }


    /**
     * 已完成一周填充
     */
    public static boolean isWeekStreakComplete() {
        // True only when the count is 7 and the last sign-in was today, since a week finished
        // yesterday reads as 0.
        return getConsecutiveDays() == 7;
    }

    private static int getSignInCount() {
        return prefs.getInt("sign_in_count_key", 0);
    }

    private static long getLastSignInTime() {
        return prefs.getLong("sign_in_time_key", zeroTime);
    }

    private static int firstDayOfYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // After clear and setting the year the calendar sits on January 1, so this returns 1.
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static int lastDayOfYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // roll wraps within the year without changing it, so stepping back from day 1 lands on 365
        // or 366.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static Date previousDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }
}
