package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cmcm.widget.BackwardCheckBox;
import com.yy.iheima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in dialog: with the agreement ticked, the mail button asks for a Google account;
 * without it only the agreement tip shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogActivityTest {

    private static LoginDialogActivity open(boolean agreed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginDialogActivity.class)
                .putExtra("EXTRA_STYLE", 2);
        LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class, intent).setup().get();
        ((BackwardCheckBox) activity.findViewById(R.id.agreement_check_box)).setChecked(agreed);
        return activity;
    }

    @Test
    public void mailButtonAsksForTheGoogleAccount() {
        LoginDialogActivity activity = open(true);

        activity.findViewById(R.id.mail_button).performClick();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(8213, request.requestCode);
    }

    @Test
    public void withoutTheAgreementOnlyItsTipShows() {
        LoginDialogActivity activity = open(false);

        activity.findViewById(R.id.mail_button).performClick();

        assertEquals(activity.getString(R.string.agreement_checkbox_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
