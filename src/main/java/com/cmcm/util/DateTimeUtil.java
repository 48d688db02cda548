package com.cmcm.util;

import java.util.Date;

/**
 * DateUtil under the name some callers import, with parseTime for parseDate.
 */
public class DateTimeUtil extends DateUtil {

    public static Date parseTime(String time, String pattern) {
        return parseDate(time, pattern);
    }
}
