package com.cmcm.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cmcm.callback.ReportListener;
import com.cmcm.phone.R;
import com.cmcm.push.PushNotificationBuilder;
import com.cmcm.push.bean.PushReceivedBean;
import com.cmcm.util.ConfigHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A GCM push message is parsed, handed to the push receiver and built into its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDispatcherTest {

    @After
    public void tearDown() {
        ConfigHolder.setInstance(null);
    }

    @Test
    public void gcmMessageIsRoutedAsPushDataAndBuiltIntoNotificationViews() {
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

        RemoteViews views = new PushNotificationBuilder().buildRemoteViews(context, bean);
        FrameLayout parent = new FrameLayout(context);
        android.view.View shown = views.apply(context, parent);
        assertEquals("Free minutes", ((TextView) shown.findViewById(R.id.notif_txt_line_title)).getText().toString());
        assertEquals("Call now", ((TextView) shown.findViewById(R.id.notif_txt_line_content)).getText().toString());
        assertEquals("Open", ((TextView) shown.findViewById(R.id.notif_big_buttons)).getText().toString());
    }
}
