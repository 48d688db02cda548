package com.cmcm.invite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.kinfoc2.ReportManager;
import com.yy.iheima.mainpage.MainPage;
import com.yy.sdk.alarm.AlarmNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteFriendsNotifyReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ReportManager.init(app, false, false);
        // Midday: neither the alarm nor the receiver acts during the midnight hour.
        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.JUNE, 15, 12, 0, 0);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
    }

    @Test
    public void dailyInviteAlarmReachesTheReceiverWhichPostsTheSignInReminderOpeningTheMainPage() {
        AlarmNotifier.handleInviteFriendsAlarm(app, "net.call2me.service.INVITE_FRIENDS_NOTIFY_ALARM", true);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(nm).getNotification(1031);
        assertNotNull("sign-in reminder posted", reminder);
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("extra_is_show_sign_in", false));
        ResolveInfo target = app.getPackageManager().resolveActivity(open, 0);
        assertNotNull("the reminder's action opens a screen", target);
        assertEquals(MainPage.class.getName(), target.activityInfo.name);
    }
}
