package com.cmcm.biz.ad.signin;

import android.app.Application;
import com.cmcm.base.storage.context.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInSettingsTest {

    @Before
    public void setUp() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        SignInConfig.getInstance().loadCredits();
    }

    @Test
    public void streakFromYesterdayGivesThatDaysCredit() {
        SignInSettings.recordSignIn(3, false);

        assertFalse(SignInSettings.isSignedToday());
        assertEquals(3, SignInSettings.getConsecutiveDays());
        // Default daily credits "50,100,150,...": day 3 of the streak pays 150.
        assertEquals("150", SignInConfig.getInstance().getCreditAt(SignInSettings.getConsecutiveDays() - 1));
    }

    @Test
    public void fullWeekCompletesTodayAndRestartsTomorrow() {
        SignInSettings.recordSignIn(7, true);
        assertTrue(SignInSettings.isWeekStreakComplete());
        assertEquals("800", SignInConfig.getInstance().getCreditAt(6));

        SignInSettings.recordSignIn(7, false);
        assertEquals(0, SignInSettings.getConsecutiveDays());

        SignInSettings.recordSignIn(0, true);
        assertEquals(0, SignInSettings.getConsecutiveDays());
    }
}
