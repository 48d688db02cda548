package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

/**
 * Mail sign-in: a password of at least 6 characters enables the login button, which sends the
 * mail and the encrypted password to the service; an empty password keeps the button off.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSignInActivityTest {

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

    private static MailSignInActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailSignInActivity.class)
                .putExtra("EXTRA_mail_address", "user@example.com");
        return Robolectric.buildActivity(MailSignInActivity.class, intent).setup().get();
    }

    @Test
    public void goodPasswordSendsTheSignInRequest() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailSignInActivity activity = open();

        firstEditText(activity.findViewById(R.id.edit_password)).setText("secret123");
        activity.findViewById(R.id.login).performClick();

        FakeYYClient.Call call = service.find("signInWithMail");
        assertNotNull(call);
        assertEquals("user@example.com", call.args[0]);
    }

    @Test
    public void emptyPasswordKeepsLoginOff() throws Exception {
        FakeYYClient service = FakeYYClient.install();
        MailSignInActivity activity = open();

        firstEditText(activity.findViewById(R.id.edit_password)).setText("");

        assertFalse(activity.findViewById(R.id.login).isEnabled());
        assertNull(service.find("signInWithMail"));
    }
}
