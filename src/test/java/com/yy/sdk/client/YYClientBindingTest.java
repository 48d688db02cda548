package com.yy.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.YYService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The UI binds YYService, whose binder is the YYClient, and reads the account through the outlets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YYClientBindingTest {

    private Application app;
    private YYClient client;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        client = new YYClient(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), client);
        YYGlobals.bind(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        YYGlobals.serviceConnection.onServiceDisconnected(new ComponentName(app, YYService.class));
    }

    @Test
    public void outletsReadTheAccountOfTheBoundService() throws Exception {
        assertTrue(YYGlobals.isBound());
        client.getSdkConfig().setUid(4242);
        client.getSdkConfig().setCookie(new byte[]{1, 2, 3});

        assertEquals(4242, AccountOutlets.getUid());
        assertTrue(AccountOutlets.isLoggedIn());

        AccountOutlets.setName("Ann");
        assertEquals("Ann", client.getSdkConfig().getAppUserData().nickName);
        assertEquals("Ann", AccountOutlets.getName());
    }

    @Test
    public void settingsAndSessionClearKeepTheUid() throws Exception {
        IYYConfig config = YYGlobals.getConfigManager();
        client.getSdkConfig().setUid(7);
        client.getSdkConfig().setCookie(new byte[]{9});

        assertTrue(config.setSettingFlag(IYYConfig.SETTING_NIGHT_MODE, true));
        assertTrue(config.getSettingFlag(IYYConfig.SETTING_NIGHT_MODE));
        assertTrue(client.getSdkConfig().getSdkUserData().enableNightMode);

        assertTrue(config.clearAccountData(IYYConfig.CLEAR_SESSION));
        assertNull(config.getAccountBytes(IYYConfig.ACCOUNT_COOKIE));
        assertEquals(7, config.getAccountInt(IYYConfig.ACCOUNT_UID));
        assertFalse(config.clearAccountData(99));
    }

    @Test
    public void tokenLoginWithoutLinkFailsAndLogoutSignsOut() throws Exception {
        final int[] failure = {0};
        client.loginWithToken(1L, "t".getBytes(), false, new ILoginResultListener.Stub() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailure(int errCode, String errMsg) {
                failure[0] = errCode;
            }
        });
        assertEquals(YYClient.ERR_NOT_CONNECTED, failure[0]);
        assertFalse(client.isConnected());

        client.getSdkConfig().setUid(5);
        client.getSdkConfig().setCookie(new byte[]{1});
        client.init();
        assertEquals(5, YYClient.loginUid);
        AccountOutlets.logout();
        assertEquals(0, YYClient.loginUid);
        assertFalse(AccountOutlets.isCookieValid());
    }
}
