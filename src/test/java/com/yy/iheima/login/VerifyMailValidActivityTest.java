package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.R;
import com.yy.iheima.login.view.VerifyMailEditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mail check of the forgotten-password flow: a well-formed address is checked with the
 * service; with an empty one the submit button stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyMailValidActivityTest {

    @After
    public void removeFakeService() throws Exception {
        FakeYYClient.uninstall();
    }

    private static VerifyMailValidActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyMailValidActivity.class)
                .putExtra("EXTRA_business_type", 3);
        return Robolectric.buildActivity(VerifyMailValidActivity.class, intent).setup().get();
    }

    private static void typeMail(VerifyMailValidActivity activity, String mail, boolean valid) throws Exception {
        ((VerifyMailEditText) activity.findViewById(R.id.verify_mail_edit)).setText(mail);
        View submit = activity.findViewById(R.id.submit);
        for (int i = 0; i < 100 && submit.isEnabled() != valid; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void goodMailIsCheckedWithTheService() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        VerifyMailValidActivity activity = open();
        typeMail(activity, "user@example.com", true);

        activity.findViewById(R.id.submit).performClick();

        FakeYYClient.Call call = service.find("verifyMail");
        assertNotNull(call);
        assertEquals("user@example.com", call.args[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void emptyMailKeepsSubmitOff() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        VerifyMailValidActivity activity = open();
        typeMail(activity, "user@example.com", true);

        typeMail(activity, "", false);

        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        assertNull(service.find("verifyMail"));
    }
}
