/*
 * Keeps track of whether the lucky box is unlocked, and schedules the reminder alarms for it. Box
 * state, next unlock time, alarm level and the notification switch all live in ServiceSpManager.
 * The instance holds the AlarmManager, two PendingIntents built on first use, and an in-memory
 * copy of the level. setLuckyBoxState(false) or startLuckyBoxCycle sets the unlock time and an
 * alarm at level 0. Each unlock broadcast then goes through onUnlockBroadcast, which raises the
 * level and sets the next alarm so many days after the stored unlock time. A new instance starts
 * at level 0 in memory, so syncAlarmLevel must run before onUnlockBroadcast to continue from the
 * stored level.
 */
package com.cmcm.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcm.util.config.ServiceSpManager;
import com.cmcm.util.config.cloud.CloudConfigReader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 记录和生成解锁宝箱闹钟时间的类
 *
 * 闹钟等级对应距离解锁时间的天数：1, 2, 5, 10, 30
 */
public class UnlockAlarmManager {
    /**
     * Indexed by alarm level, 0 to 4: level 2, for example, means 5 days.
     */
    private static final int[] alarmDays = {1, 2, 5, 10, 30};

    private static final int levelCount = alarmDays.length;

    private AlarmManager alarmManager;
    private PendingIntent unlockIntent;
    private PendingIntent admobWakeIntent;

    private Context context;

    /**
     * Only onUnlockBroadcast and scheduleUnlockAlarm use this field. getAlarmLevel reads the
     * stored value instead.
     */
    private int alarmLevel = 0; // 从0开始

    private UnlockAlarmManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The constructor is private, so instances are made only here. Each call builds a new manager
     * with level 0 in memory.
     */
    public static UnlockAlarmManager create(Context context){
        return new UnlockAlarmManager(context);
    }

    /**
     * Without this call a new instance starts from 0, and its first onUnlockBroadcast writes level
     * 1 regardless of what was stored.
     */
    public void syncAlarmLevel() {
        alarmLevel = ServiceSpManager.getInstance().getUnlockAlarmLevel();
    }

    /**
     * Returns the stored next-unlock time written by scheduleUnlockAlarm. computeAlarmTime counts
     * its days from this value.
     */
    public long getLastUnlockTime() {
        return ServiceSpManager.getInstance().getNextUnlockTime();
    }

    public boolean isLuckyBoxUnlocked(){
        return ServiceSpManager.getInstance().isLuckyBoxState();
    }

    public int getAlarmLevel(){
        return ServiceSpManager.getInstance().getUnlockAlarmLevel();
    }

    /**
     * 保存宝箱状态；未解锁时设置闹钟等级=0和闹钟时间
     */
    public void setLuckyBoxState(boolean unlocked) {
        Log.d("lucky_box","setLuckyBoxState");
        ServiceSpManager.getInstance().setLuckyBoxState(unlocked);
        if (!unlocked) {
            /** 设置闹钟等级=0和闹钟时间 */
            scheduleUnlockAlarm();
        }
    }

    /**
     * Marks the box unlocked and cancels both pending alarms.
     */
    public void enableLuckyBox(){
        ServiceSpManager.getInstance().setLuckyBoxState(true);
        cancelAlarms();
    }

    /**
     * Stores now plus chest_unlock_time hours (default 4) as the next unlock time, even with
     * notifications off. Alarms and the level reset need notifications on. An alarm landing before
     * 10:00 or from 22:00 on moves to the next 10:00 after the unlock time. For example, 23:00 plus 4 gives
     * 03:00, so the alarm fires at 10:00 that same morning.
     */
    private void scheduleUnlockAlarm() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // 设置几个小时后的时间点
        c.add(Calendar.HOUR_OF_DAY, CloudConfigReader.getInstance().getInt("chest_setting", "chest_unlock_time", 4));
        long nextUnlockTime = c.getTimeInMillis();
        ServiceSpManager.getInstance().setNextUnlockTime(nextUnlockTime);

        if(isNotifyEnabled()) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if(hour < 10 || hour >= 22) {
                // After the reset only hour and minute are overwritten, so seconds and
                // milliseconds keep their values from nextUnlockTime.
                c.clear(); // 清除所有的字段为无效值
                c.setTimeInMillis(nextUnlockTime);
                // 设置到下一天的上午10点
                if (hour >= 22) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                c.set(Calendar.HOUR_OF_DAY, 10);
                c.set(Calendar.MINUTE, 0);
            }
            logAlarmTime("setLuckyBoxState", c);
            setAlarms(c.getTimeInMillis());
            Log.d("lucky_box","setNextUnlockAlarm mAlarmLevel = 0");
            // The level goes back to 0, in memory and in storage, but only while notifications are
            // on.
            alarmLevel = 0;
            ServiceSpManager.getInstance().setUnlockAlarmLevel(alarmLevel);
        }
    }



    /**
     * Cancels first, so each call replaces both alarms. The wake alarm fires 10 minutes earlier: a
     * 10:00 trigger gives 09:50. RTC alarms do not wake a sleeping device.
     */
    private void setAlarms(long triggerMillis) {
        cancelAlarms();
        ensureIntents();
        alarmManager.set(AlarmManager.RTC, triggerMillis, unlockIntent);

        // 唤醒AdmobRequester预取接口
        alarmManager.set(AlarmManager.RTC, triggerMillis - 10 * 60 * 1000, admobWakeIntent);
    }

    private void cancelAlarms() {
        Log.d("lucky_box","cancelAlarmSet");
        ensureIntents();
        alarmManager.cancel(unlockIntent);
        alarmManager.cancel(admobWakeIntent);
    }


    /**
     * Both intents are built once per instance, with request code 0 and flags 0, and differ only
     * by action. PendingIntent matches on the Intent, so one instance can cancel alarms that
     * another instance set.
     */
    private void ensureIntents() {
        if (unlockIntent == null) {
            Intent intent = new Intent();
            intent.setAction("unlock_lucky_box");
            unlockIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }

        if (admobWakeIntent == null) {
            Intent requesterIntent = new Intent();
            requesterIntent.setAction("action_wake_up_admob_requester");
            admobWakeIntent = PendingIntent.getBroadcast(context, 0, requesterIntent, 0);
        }
    }

    /**
     * A level outside 0 to 4 returns -1. Otherwise the alarm falls alarmDays[level] days after the
     * stored unlock time, at 17:15. For example, an unlock at Monday 03:00 with level 2 gives
     * Saturday 17:15.
     */
    private long computeAlarmTime( int alarmLevel) {
        long alarmTime = -1;
        if (alarmLevel >= 0 && alarmLevel < levelCount) {
            int intervalDay = alarmDays[alarmLevel];
            final Calendar calendarAlarm = Calendar.getInstance();
            calendarAlarm.setTimeInMillis(getLastUnlockTime());
            calendarAlarm.add(Calendar.DAY_OF_MONTH, intervalDay);

            // 设置为同一时刻
            calendarAlarm.set(Calendar.HOUR_OF_DAY, 17); // 下午5点
            calendarAlarm.set(Calendar.MINUTE, 15);
            logAlarmTime("alarmLevel = " + alarmLevel, calendarAlarm);
            alarmTime = calendarAlarm.getTimeInMillis();
        }
        return alarmTime;
    }

    /** 接收解锁闹钟的广播，升一级并设置下一个闹钟 */
    public void onUnlockBroadcast (){
        Log.d("lucky_box","onReceiveUnlockBroadcast");

        // Runs only when notifications are on and the cloud flag, which defaults to true, allows
        // it.
        if(isNotifyEnabled() && CloudConfigReader.getInstance().getBoolean("chest_setting", "noti_bar_open_on_day_2_5_10_30", true)) {
            // levelCount - 1 is 4, so the level rises at most to 4. The alarm set at level 4 is
            // the last one; the broadcast it triggers schedules nothing.
            if (alarmLevel < levelCount - 1) {
                alarmLevel++;
                ServiceSpManager.getInstance().setUnlockAlarmLevel(alarmLevel);
                long triggerMillis = computeAlarmTime(alarmLevel);
                setAlarms(triggerMillis);
            }
        }
    }

    /**
     * Unlike setLuckyBoxState(true), this both stores the unlocked state and schedules a new
     * unlock time and alarm.
     */
    public void startLuckyBoxCycle() {
        ServiceSpManager.getInstance().setLuckyBoxState(true);
        scheduleUnlockAlarm();
    }

    // 打印时间
    private void logAlarmTime(String tag, Calendar c){
        // Formats the date for the debug log only.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        date.setTime(c.getTimeInMillis());
        Log.d("lucky_box", tag + " printDate : " + simpleDateFormat.format(date));
    }

    public void setNotifySwitch(boolean isChecked){
        ServiceSpManager.getInstance().setPreKeyNotifySwitch("pre_key_setting_notify_switch", isChecked);
        // Switching off cancels both alarms. Switching on reschedules nothing until the next call
        // that sets alarms.
        if(!isChecked) {
            cancelAlarms();
        }
    }

    public static boolean isNotifyEnabled() {
        // Defaults to true when the switch has never been stored.
        return ServiceSpManager.getInstance().getPreKeyNotifySwitch("pre_key_setting_notify_switch", true);
    }
}
