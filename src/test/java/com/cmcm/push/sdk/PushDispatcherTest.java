package com.cmcm.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.callback.ReportListener;
import com.cmcm.phone.R;
import com.cmcm.push.bean.PushReceivedBean;
import com.cmcm.util.ConfigHolder;
import com.yy.sdk.synconfig.SyncSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A GCM push message is parsed, routed in the package to PushReceiver and posted as its
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDispatcherTest {

    @Before
    public void setUp() {
        // The app's settings stores reach their files through this holder.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ConfigHolder.setInstance(null);
        setAppContext(null);
    }

    /** The app's own context holder, which the real start fills in MyApplication.onCreate. */
    private static void setAppContext(Context context) throws Exception {
        java.lang.reflect.Field field = com.yy.iheima.MyApplication.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, context);
    }

    @Test
    public void gcmMessageIsRoutedAsPushDataAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object[]> reports = new ArrayList<>();
        ConfigHolder.setInstance((ReportListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ReportListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyTextBytesTexts")) {
                        reports.add(args);
                    }
                    return null;
                }));
        final List<Intent> routed = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                routed.add(intent);
            }
        }, new IntentFilter("whats.call.sdk.push.PushUtil.ACTION_PUSH_DATA"));

        Intent gcm = new Intent("whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE");
        gcm.putExtra("msg", "{\"pushid\":\"p-77\",\"pushType\":1,\"title\":\"Free minutes\","
                + "\"content\":\"Call now\",\"buttons\":\"Open\"}");
        assertTrue(PushDispatcher.dispatchIntent(null, context, gcm));
        assertFalse(PushDispatcher.dispatchIntent(null, context, new Intent("other.action")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, routed.size());
        assertEquals(context.getPackageName(), routed.get(0).getPackage());
        PushReceivedBean bean = routed.get(0).getParcelableExtra("extra_push_received");
        assertEquals("p-77", bean.pushid);
        assertEquals(PushReceivedBean.PUSH_TYPE_NOTIFICATION, bean.pushType);
        assertEquals(Arrays.asList("p-77", "", (byte) 0, (byte) 3, "", ""), Arrays.asList(reports.get(0)));
    }

    private static Notification awaitNotification(NotificationManager manager, int id) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification posted = shadowOf(manager).getNotification(id);
            if (posted != null) {
                return posted;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void gcmPushForAnActiveNumberEndsAsAPostedNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        setAppContext(context);
        SyncSettings.setLogout(false);
        SyncSettings.setNumber("+15550002222");
        SyncSettings.setNumberStatus(1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent gcm = new Intent("whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE");
        gcm.putExtra("msg", "{\"pushid\":\"p-78\",\"pushType\":1,\"title\":\"Free minutes\","
                + "\"content\":\"Call now\",\"buttons\":\"Open\",\"start_time\":0,\"expired_time\":" + Long.MAX_VALUE + "}");
        assertTrue(PushDispatcher.dispatchIntent(null, context, gcm));

        // PushReceiver (the manifest's receiver of the routed push) builds and posts it.
        Notification posted = awaitNotification(manager, 999);
        assertTrue("the push must be posted as notification 999", posted != null);
        FrameLayout parent = new FrameLayout(context);
        android.view.View shown = posted.contentView.apply(context, parent);
        assertEquals("Free minutes", ((TextView) shown.findViewById(R.id.notif_txt_line_title)).getText().toString());
        assertEquals("Call now", ((TextView) shown.findViewById(R.id.notif_txt_line_content)).getText().toString());
        assertEquals("Open", ((TextView) shown.findViewById(R.id.notif_big_buttons)).getText().toString());

        // Then the shown push is reported back (action 5) through the feedback service.
        Intent feedback = null;
        for (int i = 0; i < 200 && feedback == null; i++) {
            feedback = shadowOf((Application) context).getNextStartedService();
            Thread.sleep(20);
        }
        assertTrue(feedback != null);
        assertEquals(com.cmcm.push.service.PushFeedBackService.class.getName(), feedback.getComponent().getClassName());
        assertEquals(5, feedback.getIntExtra("extra_report_action", 0));
        assertEquals("p-78", ((PushReceivedBean) feedback.getParcelableExtra("extra_data_bean")).pushid);
    }

    @Test
    public void expiredPushIsNotPosted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SyncSettings.setLogout(false);
        SyncSettings.setNumber("+15550002222");
        SyncSettings.setNumberStatus(1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent gcm = new Intent("whats.call.sdk.push.gcm.GCM_PUSH_MESSAGE");
        gcm.putExtra("msg", "{\"pushid\":\"p-79\",\"pushType\":1,\"title\":\"Old\","
                + "\"start_time\":0,\"expired_time\":1000}");
        assertTrue(PushDispatcher.dispatchIntent(null, context, gcm));

        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
