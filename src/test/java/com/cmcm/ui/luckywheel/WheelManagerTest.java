package com.cmcm.ui.luckywheel;

import android.app.Application;
import com.cmcm.bean.LuckyWheelCreditsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelManagerTest {

    @Test
    public void serverResultStopsOnTheSlotOfItsCredits() {
        WheelManager wheel = WheelManager.getInstance(RuntimeEnvironment.getApplication());
        wheel.resetItems();
        String result = "1&200&0&4950";

        int credits = LuckyWheelCreditsInfo.getLuckyWheelCredits(result);
        WheelItem slot = wheel.getItemByValue(credits);

        assertEquals(1, LuckyWheelCreditsInfo.getLuckyWheelCreditsType(result));
        assertEquals(4950, LuckyWheelCreditsInfo.getLuckyWheelCreditsRemain(result));
        assertEquals(200, slot.getValue());
        assertEquals("+200", slot.getLabel());
    }

    @Test
    public void unknownAmountFallsBackToTheEmptySlot() {
        WheelManager wheel = WheelManager.getInstance(RuntimeEnvironment.getApplication());
        wheel.resetItems();

        WheelItem slot = wheel.getItemByValue(77);

        assertEquals(0, slot.getValue());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.yy.iheima.R.string.try_again), slot.getLabel());
    }

    @Test
    public void malformedResultGivesNoCredits() {
        assertEquals(0, LuckyWheelCreditsInfo.getLuckyWheelCredits("1&50&0&"));
        assertEquals(0, LuckyWheelCreditsInfo.getLuckyWheelCreditsType(null));
    }
}
