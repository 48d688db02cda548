package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yy.iheima.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Resetting a forgotten password: opening the screen asks the service to mail a code; the code
 * and the new password typed twice send the reset; two different passwords show the mismatch
 * message and send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MailBindOrForgetPasswordActivityTest {

    @After
    public void removeFakeService() throws Exception {
        FakeYYClient.uninstall();
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static MailBindOrForgetPasswordActivity open(String code, String password, String confirmation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailBindOrForgetPasswordActivity.class)
                .putExtra("EXTRA_business_type", 1)
                .putExtra("EXTRA_mail_address", "user@example.com");
        MailBindOrForgetPasswordActivity activity =
                Robolectric.buildActivity(MailBindOrForgetPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.layout_verify_code_et)).setText(code);
        firstEditText(activity.findViewById(R.id.verify_password_et)).setText(password);
        firstEditText(activity.findViewById(R.id.verify_password_confirm_et)).setText(confirmation);
        return activity;
    }

    @Test
    public void codeAndNewPasswordSendTheReset() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailBindOrForgetPasswordActivity activity = open("1234", "secret123", "secret123");
        FakeYYClient.Call forgot = service.find("forgotMail");
        assertNotNull(forgot);
        assertEquals("user@example.com", forgot.args[0]);
        assertTrue(activity.findViewById(R.id.submit_button).isEnabled());

        activity.findViewById(R.id.submit_button).performClick();

        FakeYYClient.Call reset = service.find("reloginWithMail");
        assertNotNull(reset);
        assertEquals("user@example.com", reset.args[0]);
        assertNotEquals("secret123", reset.args[1]);
        assertEquals("1234", reset.args[2]);
    }

    @Test
    public void differentPasswordsShowTheMismatchMessage() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailBindOrForgetPasswordActivity activity = open("1234", "secret123", "secret124");

        activity.findViewById(R.id.submit_button).performClick();

        assertEquals(activity.getString(R.string.n7f080259), ShadowToast.getTextOfLatestToast());
        assertNull(service.find("reloginWithMail"));
        assertEquals(View.GONE, activity.findViewById(R.id.verify_loading_view).getVisibility());
    }
}
