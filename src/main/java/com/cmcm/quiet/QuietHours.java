/*
 * Decides whether the current local time lies in a quiet window from SyncSettings; both public
 * checks share the times and weekday mask and differ only in the enabling flag.
 */
package com.cmcm.quiet;

import com.yy.sdk.synconfig.SyncSettings;

import java.util.Calendar;

public class QuietHours {
    public static boolean isQuietNow() {
        return isWithinQuietWindow(SyncSettings.isDisturbEnabled());
    }

    public static boolean isQuietNowSecondary() {
        return isWithinQuietWindow(SyncSettings.isMsgDisturbEnabled());
    }

    // Times are minutes of the day; the schedule is a bit mask of weekdays (bit 0 = Sunday).
    private static boolean isWithinQuietWindow(boolean isEnabled) {
        if (!isEnabled) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        int schedule = SyncSettings.getDisturbSchedule();
        // Calendar fields 11, 12 and 7 are hour of day, minute and day of week, Sunday being 1.
        int hour = cal.get(11);
        int minute = cal.get(12);
        int dayw = cal.get(7);
        int time = (hour * 60) + minute;
        int whenstart = SyncSettings.getDisturbBeginTime();
        int whenend = SyncSettings.getDisturbEndTime();
        if (whenstart < whenend) {
            if ((schedule & (1 << (dayw - 1))) == 0 || time < whenstart || time > whenend) {
                return false;
            }
            return true;
        } else if (time >= whenstart) {
            if ((schedule & (1 << (dayw - 1))) != 0) {
                return true;
            }
            return false;
        } else if (time >= whenend) {
            return false;
        } else {
            // Past midnight: the window belongs to the previous day.
            boolean inWindow = false;
            // Sunday's previous day is Saturday, bit 6, value 64.
            if (dayw == 1) {
                if ((schedule & 64) != 0) {
                    inWindow = true;
                }
                return inWindow;
            } else if ((schedule & (1 << (dayw - 2))) != 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
