package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.IYYConfig;

import localserver.Accounts;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in from the start against the servers' replacement: a new mail signs up with the code the
 * replacement mailed and the app is signed in on the link with the account's values.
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
    public void newMailSignsUpAndIsSignedInOnTheLink() throws Exception {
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
    }
}
