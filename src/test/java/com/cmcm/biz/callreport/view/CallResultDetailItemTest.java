package com.cmcm.biz.callreport.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.yy.iheima.R;

/** Runs under the manifest's MyApplication, whose start sets up Fresco for the row's avatar view. */
@RunWith(RobolectricTestRunner.class)
public class CallResultDetailItemTest {

    @Test
    public void finishedCallShowsItsDurationCostAndBalance() {
        CallResultDetailItem item = new CallResultDetailItem(RuntimeEnvironment.getApplication());
        item.setName("Alice");
        item.setDurationOrReason("02:05");
        item.setCostCredits("6 credits");
        item.setRemainCredits("94 credits");

        assertEquals("Alice", item.getName());
        assertEquals("02:05", text(item, R.id.call_duration_or_reason));
        assertEquals("6 credits", text(item, R.id.call_cost_credits));
        assertEquals("94 credits", text(item, R.id.call_remain_credits));
    }

    private static String text(CallResultDetailItem item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
