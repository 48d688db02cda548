/*
 * Schedules two recurring reminders as one-shot alarms that start YYService with an action string,
 * and turns a fired invite alarm into a broadcast. scheduleAllAlarms arms both alarms. When the
 * service receives an alarm, dispatchAlarm re-arms the invite alarm if the action matches and
 * always broadcasts a sign-in notice. Each scheduler cancels and then sets a wall-clock alarm of
 * type 1 (RTC, no wakeup), so calling it again replaces the pending alarm instead of adding one.
 * Both trigger times are shifted by random jitter.
 */
package com.yy.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.sdk.service.YYService;

import java.util.Calendar;
import java.util.Random;

public class AlarmNotifier {
    /**
     * The invite handling ignores any other action, but the sign-in broadcast is sent every time,
     * so every dispatched alarm, whatever its action, produces one sign-in broadcast.
     */
    public static void dispatchAlarm(Context c, String action, boolean directSignIn) {
        handleInviteFriendsAlarm(c, action, directSignIn);
        sendSignInNotify(c, directSignIn);
    }

    public static void scheduleAllAlarms(Context c) {
        scheduleInviteFriendsAlarm(c);
        scheduleAdAlarm(c);
    }

    public static void scheduleInviteFriendsAlarm(Context c) {
        AlarmManager am = (AlarmManager) c.getSystemService("alarm");
        Intent intent = new Intent(c, YYService.class);
        intent.setAction("net.call2me.service.INVITE_FRIENDS_NOTIFY_ALARM");
        PendingIntent pi = PendingIntent.getService(c, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar toSet = Calendar.getInstance();
        // Calendar fields by number are 1 YEAR, 6 DAY_OF_YEAR, 11 HOUR_OF_DAY, 12 MINUTE, 13
        // SECOND, 14 MILLISECOND and 5 DATE. toSet keeps the current hour with zeroed minutes
        // until a branch below sets the hour.
        toSet.set(1, calendar.get(1));
        toSet.set(6, calendar.get(6));
        toSet.set(12, 0);
        toSet.set(13, 0);
        toSet.set(14, 0);
        Calendar startCal = Calendar.getInstance();
        startCal.set(1, calendar.get(1));
        startCal.set(6, calendar.get(6));
        startCal.set(11, 9);
        startCal.set(12, 0);
        startCal.set(13, 0);
        startCal.set(14, 0);
        Calendar endCal = Calendar.getInstance();
        endCal.set(1, calendar.get(1));
        endCal.set(6, calendar.get(6));
        endCal.set(11, 23);
        endCal.set(12, 0);
        endCal.set(13, 0);
        endCal.set(14, 0);
        // Before 9:00 fire at 9:00, from 23:00 on fire at 9:00 next day, otherwise at the next two-hour slot
        if (calendar.getTimeInMillis() < startCal.getTimeInMillis()) {
            toSet.setTimeInMillis(startCal.getTimeInMillis());
        } else if (calendar.getTimeInMillis() >= endCal.getTimeInMillis()) {
            // Adding one day to today's 9:00 gives tomorrow's 9:00, so a call at 23:30 aims at the
            // next morning; Calendar.add handles month and year rollover.
            startCal.add(5, 1);
            toSet.setTimeInMillis(startCal.getTimeInMillis());
        } else {
            int currentHour = calendar.get(11);
            int hourFrom = startCal.get(11);
            // Slots are 9 plus an even number of hours. At 14:37, integer division gives (14-9)/2
            // = 2, and (2+1)*2+9 = 15, so 15:00. At 22:10, (13/2+1)*2+9 = 23, so 23:00.
            toSet.set(11, (((currentHour - hourFrom) / 2) + 1) * 2 + hourFrom);
        }
        toSet.add(12, randomOffsetMinutes());
        try {
            // Cancel and set use PendingIntents with the same component, action and request code
            // 0, so this removes the earlier invite alarm. Exceptions from the alarm service are
            // swallowed and leave no alarm set.
            am.cancel(pi);
        } catch (Exception e) {
        }
        try {
            am.set(1, toSet.getTimeInMillis(), pi);
        } catch (Exception e) {
        }
    }

    public static void handleInviteFriendsAlarm(Context c, String intentAction, boolean directSignIn) {
        if (TextUtils.equals("net.call2me.service.INVITE_FRIENDS_NOTIFY_ALARM", intentAction)) {
            scheduleInviteFriendsAlarm(c);
            if (directSignIn) {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                int hour = now.get(11);
                // The next alarm is already armed above, so skipping here only drops the broadcast
                // during the midnight hour.
                if (hour == 0 || hour == 24) {
                    return;
                }
                Intent i = new Intent();
                i.setAction("net.call2me.service.INVITE_FRIENDS_NOTIFY_SHOW");
                try {
                    c.sendBroadcast(i);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void scheduleAdAlarm(Context c) {
        AlarmManager am = (AlarmManager) c.getSystemService("alarm");
        Intent intent = new Intent(c, YYService.class);
        intent.setAction("net.call2me.service.AD_NOTIFY_ALARM");
        PendingIntent pi = PendingIntent.getService(c, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar toSet = Calendar.getInstance();
        toSet.set(1, calendar.get(1));
        toSet.set(6, calendar.get(6));
        toSet.set(11, 20);
        toSet.set(12, 0);
        toSet.set(13, 0);
        toSet.set(14, 0);
        // At 21:15 today's 20:00 has already passed, so the target moves to 20:00 tomorrow. Jitter
        // is added only after this check.
        if (toSet.getTimeInMillis() < calendar.getTimeInMillis()) {
            toSet.add(5, 1);
        }
        toSet.add(12, randomOffsetMinutes());
        try {
            am.cancel(pi);
        } catch (Exception e) {
        }
        try {
            am.set(1, toSet.getTimeInMillis(), pi);
        } catch (Exception e) {
        }
    }

    // Random jitter in the range [-30, 30] minutes
    private static int randomOffsetMinutes() {
        return new Random().nextInt(61) - 30;
    }

    private static void sendSignInNotify(Context c, boolean isLogin) {
        Intent i = new Intent();
        i.setAction("net.call2me.service.SIGN_IN_NOTIFY_SHOW");
        i.putExtra("action_sign_in_notify_is_login", isLogin);
        try {
            c.sendBroadcast(i);
        } catch (Exception e) {
        }
    }
}
