package com.cmcm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cmcm.push.sdk.PushManager;
import com.cmcm.push.sdk.gcm.GCMIntentService;
import com.cmcm.push.sdk.gcm.sdk.GCMBroadcastReceiver;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.service.YYService;
import com.yy.sdk.synconfig.SyncSettings;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;
import localserver.Push;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A push from the replacement, on a phone with Google's services (their messaging service is
 * outside; the test hands the app its registration and the message as that service does): the
 * signed-up user with a number sees it as a notification, and the app tells the push server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushFromServerTest.WithGoogleServices.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app starts its push service once per JVM: pushFrom... first
public class PushFromServerTest {
    private Main server;

    /** The app on a phone that has Google's services installed when it starts. */
    public static class WithGoogleServices extends MyApplication {
        @Override
        public void onCreate() {
            for (String name : new String[] {"com.google.android.gms", "com.google.android.gsf"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                info.applicationInfo.enabled = true;
                shadowOf(getPackageManager()).installPackage(info);
            }
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pushFromTheServerIsShownAndReported() throws Exception {
        server = ServerRun.startServer();
        NumberListActivity offered = (NumberListActivity) ServerRun.signUp(server, "push@mail.example");
        Accounts.Account account = server.accounts.byMail("push@mail.example");
        Credits.add(account.uid, 100, "bought");
        ServerRun.click(offered, R.id.select_number_bind);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.waitFor(() -> SyncSettings.getNumberStatus() == 1 && !SyncSettings.getNumber().isEmpty(), 20);

        Application app = RuntimeEnvironment.getApplication();
        Intent asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            ServerRun.idle(Duration.ofMillis(50));
            Intent started;
            while (asked == null && (started = shadowOf(app).getNextStartedService()) != null) {
                if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
                    asked = started;
                }
            }
        }
        assertTrue("the app asks Google's service for a token", asked != null);
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        ServerRun.waitFor(() -> "reg-1".equals(PushManager.getInstance().getToken()), 10);

        JsonObject message = get("/push/send?uid=" + (account.uid & 0xFFFFFFFFL) + "&text=Free%20credits%20today");
        assertEquals("reg-1", message.getAsJsonObject("data").get("to").getAsString());
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, JsonElement> e : message.getAsJsonObject("data").getAsJsonObject("data").entrySet()) {
            receive.putExtra(e.getKey(), e.getValue().getAsString());
        }
        deliver(receive);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRun.waitFor(() -> shadowOf(manager).getNotification(999) != null, 10);
        Notification shown = shadowOf(manager).getNotification(999);
        assertEquals("Free credits today", shadowOf(shown).getContentText().toString());
        ServerRun.waitFor(() -> Push.reports(server).contains("push/received pushid=1 regid=reg-1 type=1"), 10);
    }

    /** Google's service answers the app's registration with SERVICE_NOT_AVAILABLE: the app asks again. */
    @Test
    public void registrationIsAskedAgainWhenGooglesServiceIsNotAvailable() throws Exception {
        nextRegister(); // the app's own first request, when the app starts in this case
        Intent busy = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE");
        Robolectric.buildService(GCMIntentService.class, busy).create().startCommand(0, 1);
        Intent again = nextRegister();
        assertTrue("the app asks Google's service for a token again", again != null);
        assertEquals(GCMIntentService.SENDER_ID, again.getStringExtra("sender"));
    }

    /** The next registration the app asks of Google's service within 5 s, or null. */
    private static Intent nextRegister() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            ServerRun.idle(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
                    return started;
                }
            }
        }
        return null;
    }

    /** Hands an intent to the app as Google's service does and runs the services it starts. */
    private static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent.setComponent(new ComponentName(app, GCMBroadcastReceiver.class)));
        for (int i = 0; i < 40; i++) {
            ServerRun.idle(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
                if (name.equals(GCMIntentService.class.getName())) {
                    Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
                } else if (name.equals(YYService.class.getName())) {
                    Field field = YYService.class.getDeclaredField("instance");
                    field.setAccessible(true);
                    ((YYService) field.get(null)).onStartCommand(started, 0, 1);
                }
            }
        }
    }

    private JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(server.http.baseUrl() + path).openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
