package com.yy.iheima.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored login state decides where the start screen sends the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStatusTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void touristSessionNeedsTouristLoginUntilLoggedOut() {
        LoginStatus.onTouristLoginSuccess(context);
        assertTrue(LoginStatus.needsTouristLogin(context));
        assertTrue(LoginStatus.isTouristAccount(context));
        assertFalse(LoginStatus.isRegisteredUser(context));

        LoginStatus.logout(context);
        assertTrue(LoginStatus.isStatusIdle(context));
        assertFalse(LoginStatus.needsTouristLogin(context));
        assertFalse(LoginStatus.isTouristAccount(context));
    }

    @Test
    public void kickOffAndResetAskForSignInAgain() {
        LoginStatus.kickOff(context);
        assertTrue(LoginStatus.needsLoginRefresh(context));
        assertFalse(LoginStatus.isRegisteredUser(context));

        LoginStatus.setStatusReset(context);
        assertTrue(LoginStatus.needsRegistration(context));
        assertTrue(LoginStatus.needChooseBurnerMode(context));

        LoginStatus.clearLoginInfo(context);
        assertTrue(LoginStatus.isStatusNew(context));
    }
}
