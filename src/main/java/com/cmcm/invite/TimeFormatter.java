/*
 * Formats a count of seconds as zero-padded clock text, either minutes:seconds or
 * hours:minutes:seconds.
 */
package com.cmcm.invite;

public class TimeFormatter {
    /**
     * 将秒数换成分秒
     */
    public static String formatMinutesSeconds(int time) {
        int minutes = time / 60;
        int seconds = time % 60;
        String tmp1 = "" + minutes;
        String tmp2 = "" + seconds;
        // Padding adds a zero only to one-digit parts, so 125 gives 02:05 while 6000 gives 100:00.
        if (tmp1.length() == 1) {
            tmp1 = "0" + tmp1;
        }
        if (tmp2.length() == 1) {
            tmp2 = "0" + tmp2;
        }
        return tmp1 + ":" + tmp2;
    }

    /**
     * 将秒数换成时分秒
     */
    public static String formatHoursMinutesSeconds(int time) {
        int hours = time / 3600;
        // Subtracting whole hours leaves the minutes: 3725 gives hours 1, minutes (3725-3600)/60 =
        // 2 and seconds 5, so the result is 01:02:05.
        int minutes = (time - hours * 3600) / 60;
        int seconds = time % 60;
        String tmp1 = "" + hours;
        String tmp2 = "" + minutes;
        String tmp3 = "" + seconds;
        if (tmp1.length() == 1) {
            tmp1 = "0" + tmp1;
        }
        if (tmp2.length() == 1) {
            tmp2 = "0" + tmp2;
        }
        if (tmp3.length() == 1) {
            tmp3 = "0" + tmp3;
        }
        return tmp1 + ":" + tmp2 + ":" + tmp3;
    }


}
