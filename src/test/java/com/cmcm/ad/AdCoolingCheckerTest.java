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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCoolingCheckerTest {

    @Before
    public void setUp() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aShownInterstitialCoolsOnlyItsOwnSlot() {
        // Nothing shown yet: every slot is cooled down.
        assertTrue(AdCoolingChecker.isAdmobInterstitialCoolingDone());
        assertTrue(AdCoolingChecker.isAdxInterstitialCoolingDone());

        ServiceSpManager.getInstance().setNextAdTipStartTime();

        // The 90 s default cooling now blocks the AdMob interstitial, not the adx one.
        assertFalse(AdCoolingChecker.isAdmobInterstitialCoolingDone());
        assertTrue(AdCoolingChecker.isAdxInterstitialCoolingDone());

        ServiceSpManager.getInstance().setNextAdxTipStartTime();
        assertFalse(AdCoolingChecker.isAdxInterstitialCoolingDone());
    }
}
