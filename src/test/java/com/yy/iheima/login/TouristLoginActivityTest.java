package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cmcm.widget.BackwardCheckBox;
import com.yy.iheima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tourist screen opens with its login choices and number guide bound; with the agreement
 * ticked, its create-account link opens the mail check for signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class TouristLoginActivityTest {

    @Test
    public void createAccountLinkOpensTheMailCheckForSignIn() {
        TouristLoginActivity activity = Robolectric.buildActivity(TouristLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_link).getVisibility());
        ((BackwardCheckBox) activity.findViewById(R.id.agreement_check_box)).setChecked(true);

        activity.findViewById(R.id.register_page_link).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VerifyMailValidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("EXTRA_business_type", 0));
        assertTrue(next.getBooleanExtra("EXTRA_input_default_mail", false));
    }
}
