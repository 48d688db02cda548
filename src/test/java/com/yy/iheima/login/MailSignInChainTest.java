package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yy.iheima.R;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.settings.SettingActivity;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.IYYConfig;

import localserver.Accounts;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in from the start against the servers' replacement: a new mail signs up with the code the
 * replacement mailed and the app is signed in on the link with the account's values; signing out
 * from the settings signs out on the link, and the same mail signs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSignInChainTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void newMailSignsUpSignsOutAndSignsInAgainOnTheLink() throws Exception {
        server = ServerRun.startServer();
        ServerRun.signUp(server, "ann@example.com");

        Accounts.Account account = server.accounts.byMail("ann@example.com");
        assertNotNull(account);
        assertTrue(server.link.isOnline(account.uid));
        assertEquals(account.uid, YYClient.loginUid);
        assertTrue(YYGlobals.getService().isConnected());
        IYYConfig config = YYGlobals.getService().getConfig();
        assertEquals(account.cmUid, config.getHostName());
        assertEquals(account.token, config.getCdnUrl());
        assertEquals(account.uid, config.getConfigVersion());

        // Sign out from the settings: the link signs out, the app goes back to the mode choice.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ServerRun.click(settings, R.id.setting_login_status_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.waitFor(() -> !server.link.isOnline(account.uid), 20);
        assertEquals(0, YYClient.loginUid);

        // The same mail signs in again.
        ServerRun.signIn(server, "ann@example.com", ServerRun.PASSWORD);
        assertEquals(account.uid, YYClient.loginUid);
        assertEquals(account.token, YYGlobals.getService().getConfig().getCdnUrl());
    }
}
