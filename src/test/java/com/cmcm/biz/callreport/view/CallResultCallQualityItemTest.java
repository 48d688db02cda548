package com.cmcm.biz.callreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.cmcm.kinfoc2.ReportManager;
import com.yy.iheima.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallResultCallQualityItemTest {

    @Before
    public void startReports() {
        // The app starts its report tables at start-up; the answers below are reported.
        ReportManager.init(RuntimeEnvironment.getApplication(), false, false);
    }

    @Test
    public void lowCreditsAnswerShowsTheCreditHintAndLeadsToRating() {
        CallResultCallQualityItem item = new CallResultCallQualityItem(RuntimeEnvironment.getApplication());
        final List<String> tags = new ArrayList<>();
        item.setItemListener(new CallResultCallQualityItem.OnItemActionListener() {
            @Override
            public void onTagSelected(String tag) {
                tags.add(tag);
            }
        });

        item.findViewById(R.id.low_credits_option).performClick();
        item.findViewById(R.id.ok_button).performClick();

        View result = item.findViewById(R.id.quality_msg_layout);
        assertEquals(View.GONE, item.findViewById(R.id.quality_options).getVisibility());
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.option_hint).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.call_quality_option_result_below),
                ((TextView) item.findViewById(R.id.option_msg)).getText().toString());
        result.performClick();
        assertEquals("tag_GP", tags.get(0));
    }

    @Test
    public void goodOrPoorSoundAskForFeedbackAndOkWithoutChoiceKeepsTheOptions() {
        CallResultCallQualityItem item = new CallResultCallQualityItem(RuntimeEnvironment.getApplication());

        item.findViewById(R.id.ok_button).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.quality_options).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.quality_msg_layout).getVisibility());

        item.findViewById(R.id.poor_sound_quality_option).performClick();
        item.findViewById(R.id.ok_button).performClick();
        View result = item.findViewById(R.id.quality_msg_layout);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.option_hint).getVisibility());
        assertTrue("tag_Feedback".equals(result.getTag()));
    }
}
