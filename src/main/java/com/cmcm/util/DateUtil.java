/*
 * Date helpers: an inclusive range test, and a pattern-based parse that returns null instead of
 * throwing.
 */
package com.cmcm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static boolean isBetween(Date now, Date from, Date to) {
        if (now != null && from != null && to != null) {
            long nowTime = now.getTime();
            long fromTime = from.getTime();
            long toTime = to.getTime();
            // Both ends count: now equal to from gives true. If from is after to, no date matches,
            // and any null argument gives false.
            return nowTime >= fromTime && nowTime <= toTime;
        } else {
            return false;
        }
    }

    /**
     * A bad pattern, unparsable text or null input is printed and yields null. A new
     * SimpleDateFormat is made per call, so no instance is shared.
     */
    public static Date parseDate(String time, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
