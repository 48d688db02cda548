package com.yy.iheima.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yy.iheima.R;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.client.YYClient;

import localserver.Accounts;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tourist way from the start: "create a number" on the mode choice gets a tourist account
 * from the replacement (proposal, approve) and signs it in on the link.
 */
@RunWith(RobolectricTestRunner.class)
public class TouristSignInTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aTouristIsSignedInOnTheLink() throws Exception {
        server = ServerRun.startServer();
        Activity choose = ServerRun.startFromSplash(BurnerModeChooseActivity.class);
        ServerRun.click(choose, R.id.tv_burnerlogin_create);
        Activity burner = ServerRun.next(BurnerNumberActivity.class);
        ServerRun.click(burner, R.id.new_number);

        ServerRun.waitFor(() -> server.accounts.all().size() == 1
                && YYClient.loginUid == server.accounts.all().get(0).uid, 30);
        Accounts.Account tourist = server.accounts.all().get(0);
        assertTrue(tourist.phone != 0);
        assertTrue(server.link.isOnline(tourist.uid));
    }
}
