package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cmcm.widget.BackwardCheckBox;
import com.yy.iheima.R;
import com.yy.iheima.login.view.VerifyMailEditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mail entry of sign-in: a well-formed address, with the agreement ticked, is checked with
 * the service; an empty address keeps the button off.
 */
@RunWith(RobolectricTestRunner.class)
public class MailGoogleFbLoginActivityTest {

    @After
    public void removeFakeService() throws Exception {
        FakeYYClient.uninstall();
    }

    /** The address is checked on a worker and the result comes back to the main thread. */
    private static void typeMail(MailGoogleFbLoginActivity activity, String mail, boolean valid) throws Exception {
        ((VerifyMailEditText) activity.findViewById(R.id.et_mail)).setText(mail);
        View next = activity.findViewById(R.id.tv_start_fb);
        for (int i = 0; i < 100 && next.isEnabled() != valid; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void goodMailIsCheckedWithTheService() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailGoogleFbLoginActivity activity = Robolectric.buildActivity(MailGoogleFbLoginActivity.class).setup().get();
        typeMail(activity, "user@example.com", true);
        ((BackwardCheckBox) activity.findViewById(R.id.cb_user_aggrement)).setChecked(true);

        activity.findViewById(R.id.tv_start_fb).performClick();

        FakeYYClient.Call call = service.find("verifyMail");
        assertNotNull(call);
        assertEquals("user@example.com", call.args[0]);
        assertFalse(activity.findViewById(R.id.tv_start_fb).isClickable());
    }

    @Test
    public void emptyMailKeepsTheButtonOff() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailGoogleFbLoginActivity activity = Robolectric.buildActivity(MailGoogleFbLoginActivity.class).setup().get();
        typeMail(activity, "user@example.com", true);
        assertTrue(activity.findViewById(R.id.tv_start_fb).isEnabled());

        typeMail(activity, "", false);

        assertFalse(activity.findViewById(R.id.tv_start_fb).isEnabled());
        assertNull(service.find("verifyMail"));
    }

    @Test
    public void withoutTheAgreementOnlyItsMessageShows() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailGoogleFbLoginActivity activity = Robolectric.buildActivity(MailGoogleFbLoginActivity.class).setup().get();
        typeMail(activity, "user@example.com", true);
        ((BackwardCheckBox) activity.findViewById(R.id.cb_user_aggrement)).setChecked(false);

        activity.findViewById(R.id.tv_start_fb).performClick();

        assertEquals(activity.getString(R.string.link_facebook_fail_login_uncheck_user_agreement),
                ShadowToast.getTextOfLatestToast());
        assertNull(service.find("verifyMail"));
    }
}
