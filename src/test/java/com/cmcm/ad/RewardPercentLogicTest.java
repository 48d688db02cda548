package com.cmcm.ad;

import android.app.Application;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.util.config.ServiceSpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardPercentLogicTest {

    @Before
    public void setUp() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newUserThenNormalThenDailyLimit() {
        ServiceSpManager sp = ServiceSpManager.getInstance();
        sp.setAdHistoryGain(999);
        sp.setAdTodayFeeTotal(0);
        RewardPercentLogic logic = new RewardPercentLogic(null);
        // History gain below the 1000 default makes a new user, rewarded at the 100 default.
        assertEquals(1, logic.getRewardMode());
        assertEquals(100, logic.getRewardPercent());

        sp.setAdHistoryGain(1000);
        // Without a client the low-balance case never fits, so the user is normal.
        assertEquals(2, logic.getRewardMode());
        assertEquals(100, logic.getRewardPercent());

        sp.setAdTodayFeeTotal(2000);
        // Reaching the 2000 daily default stops rewards: mode 4 with percent 0.
        assertEquals(4, logic.getRewardMode());
        assertEquals(0, logic.getRewardPercent());
    }
}
