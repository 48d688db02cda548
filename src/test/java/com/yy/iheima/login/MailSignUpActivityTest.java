package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yy.iheima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Mail sign-up: the password typed twice goes on, with the address, to the code screen; two
 * different passwords show the mismatch message and go nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSignUpActivityTest {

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

    private static MailSignUpActivity open(String password, String confirmation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailSignUpActivity.class)
                .putExtra("EXTRA_mail_address", "new@example.com");
        MailSignUpActivity activity = Robolectric.buildActivity(MailSignUpActivity.class, intent).setup().get();
        firstEditText(activity.findViewById(R.id.mail_sign_up_password)).setText(password);
        firstEditText(activity.findViewById(R.id.edit_confirm_password)).setText(confirmation);
        return activity;
    }

    @Test
    public void matchingPasswordsGoOnToTheCodeScreen() {
        MailSignUpActivity activity = open("secret123", "secret123");

        activity.findViewById(R.id.tv_submit).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MailSighUpVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new@example.com", next.getStringExtra("EXTRA_verify_mail"));
        assertEquals("secret123", next.getStringExtra("EXTRA_password"));
    }

    @Test
    public void differentPasswordsShowTheMismatchMessage() {
        MailSignUpActivity activity = open("secret123", "secret124");

        activity.findViewById(R.id.tv_submit).performClick();

        assertEquals(activity.getString(R.string.sign_verify_mail_confrim_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
