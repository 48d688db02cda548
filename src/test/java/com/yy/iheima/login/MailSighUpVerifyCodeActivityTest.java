package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.yy.iheima.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The code step of mail sign-up: opening it mails a code; the typed code signs up with the
 * address and the (encrypted) password; with no code the submit button stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSighUpVerifyCodeActivityTest {
    /** The screen looks up its code field and submit button by their numeric ids. */
    private static final int CODE_INPUT = R.id.n7f0f0525;
    private static final int SUBMIT = R.id.n7f0f0526;

    @After
    public void removeFakeService() throws Exception {
        FakeYYClient.uninstall();
    }

    private static MailSighUpVerifyCodeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailSighUpVerifyCodeActivity.class)
                .putExtra("EXTRA_verify_mail", "new@example.com")
                .putExtra("EXTRA_password", "secret123");
        return Robolectric.buildActivity(MailSighUpVerifyCodeActivity.class, intent).setup().get();
    }

    @Test
    public void typedCodeSendsTheSignUpRequest() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailSighUpVerifyCodeActivity activity = open();
        FakeYYClient.Call code = service.find("sendVerifyCodeToMail");
        assertNotNull(code);
        assertEquals("new@example.com", code.args[0]);

        ((EditText) activity.findViewById(CODE_INPUT)).setText("4321");
        activity.findViewById(SUBMIT).performClick();

        FakeYYClient.Call signUp = service.find("signUpWithMail");
        assertNotNull(signUp);
        assertEquals("new@example.com", signUp.args[0]);
        assertNotEquals("secret123", signUp.args[1]);
        assertEquals("4321", signUp.args[3]);
    }

    @Test
    public void emptyCodeKeepsSubmitOff() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailSighUpVerifyCodeActivity activity = open();
        EditText input = (EditText) activity.findViewById(CODE_INPUT);
        input.setText("4321");

        input.setText("");

        assertFalse(activity.findViewById(SUBMIT).isEnabled());
        assertNull(service.find("signUpWithMail"));
    }
}
