package com.yy.iheima.fgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.PrefNames;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.module.msg.MsgManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import localserver.Main;
import localserver.Officials;

/**
 * The official accounts and lines from the start: once a user signed up from SplashActivity is on
 * the main page, the app's foreground work fetches the official lines (through the service's call
 * module) and the official accounts the replacement holds, keeps both, and takes the official
 * accounts' messages in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountsFromStartTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void afterSignUpTheAppKeepsTheOfficialAccountsAndLines() throws Exception {
        server = ServerRun.startServer();
        ServerRun.signUp(server, "olga@example.com");
        Application app = RuntimeEnvironment.getApplication();

        // The main page the sign-up opens starts the foreground work, which the system then runs.
        Robolectric.buildActivity(MainPage.class, new Intent(app, MainPage.class)
                .putExtra("extra_come_from_regist", true)).setup();
        Intent work = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null
                    && FgWorkService.class.getName().equals(started.getComponent().getClassName())) {
                work = started;
            }
        }
        assertNotNull("the main page starts no foreground work", work);
        Robolectric.buildService(FgWorkService.class, work).create().startCommand(0, 1);

        // The official account is kept as one (type 1) with its name, and, the user being new, the
        // message module takes its messages in.
        ServerRun.waitFor(() -> ContactInfoUtils.queryContactInfo(app, Officials.TEAM_UID) != null, 30);
        ContactInfoStruct team = ContactInfoUtils.queryContactInfo(app, Officials.TEAM_UID);
        assertEquals(Officials.TEAM_NAME, team.name);
        assertEquals(Arrays.asList(Officials.TEAM_UID), ContactInfoUtils.getTypeOneUids(app));
        MsgManager messages = (MsgManager) YYGlobals.getService().getMsgModule();
        ServerRun.waitFor(() -> messages.isOfficialSubscribed(Officials.TEAM_UID), 30);
        ServerRun.waitFor(() -> !builtinPhones(app).isEmpty(), 30);
        assertEquals(new HashSet<>(Arrays.asList(Officials.PHONES)), builtinPhones(app));
    }

    private static Set<String> builtinPhones(Context context) {
        return context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE)
                .getStringSet("builtin_phones_" + Officials.PHONE_TYPE, new HashSet<String>());
    }
}
