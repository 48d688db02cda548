package com.yy.iheima.settings.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.kinfoc2.ReportManager;
import com.yy.iheima.mainpage.MainPage;
import com.yy.sdk.cmcm.user.bean.RechargePushContant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallReceiverTest {

    @Test
    public void servicesRechargeBroadcastReachesTheReceiverWhichNotifiesTheAdReward() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ReportManager.init(app, false, false);
        RechargePushContant recharge = RechargePushContant.parserPushContant(
                "{\"content\":{\"currency\":\"USD\",\"current_balance\":50,\"recharge_from\":1001,"
                        + "\"totle_balance\":500,\"unit\":100}}");

        // As the message service's recharge push sends it.
        Intent broadcast = new Intent();
        broadcast.setAction("show_tips_after_reward_from_offerwall");
        broadcast.putExtra("rechargePushContant", recharge);
        broadcast.setPackage(app.getPackageName());
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reward = shadowOf(nm).getNotification(1);
        assertNotNull("ad reward notification posted", reward);
        Intent open = shadowOf(reward.contentIntent).getSavedIntent();
        assertEquals(MainPage.class.getName(), open.getComponent().getClassName());
        assertEquals("notify_for_report_offerwall", open.getStringExtra("show_credit_notify_for_report_key"));
    }
}
