package com.yy.iheima.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.testing.ServerRun;

import localserver.AccountApi;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The errors the sign-in screens show for the replacement's answers. */
@RunWith(RobolectricTestRunner.class)
public class MailSignInErrorsTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aWrongCodeCreatesNoAccountAndShowsTheWrongCodeError() throws Exception {
        server = ServerRun.startServer();
        ServerRun.enterMail(ServerRun.mailEntry(), "bob@example.com");
        Activity signUp = ServerRun.next(MailSignUpActivity.class);
        // The sign-up screen's button reads its word (it was an empty text until a first submit).
        assertEquals(signUp.getString(R.string.set_password_login), ((TextView) signUp.findViewById(R.id.tv_submit)).getText().toString());
        ServerRun.editTexts(signUp)[0].setText(ServerRun.PASSWORD);
        ServerRun.editTexts(signUp)[1].setText(ServerRun.PASSWORD);
        ServerRun.click(signUp, R.id.tv_submit);
        Activity verify = ServerRun.next(MailSighUpVerifyCodeActivity.class);
        ServerRun.waitFor(() -> AccountApi.codeSentTo(server, "bob@example.com") != null, 20);
        String wrong = AccountApi.codeSentTo(server, "bob@example.com").equals("111111") ? "222222" : "111111";

        ServerRun.enterCode(verify, wrong);
        String wrongCode = RuntimeEnvironment.getApplication().getString(2131232065);
        ServerRun.waitFor(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()), 20);
        assertNull(server.accounts.byMail("bob@example.com"));
    }

    @Test
    public void signingInWithAMailThatHasNoAccountShowsNoSuchMail() throws Exception {
        server = ServerRun.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailSignInActivity.class)
                .putExtra("EXTRA_mail_address", "nobody@example.com");
        Activity signIn = Robolectric.buildActivity(MailSignInActivity.class, intent).setup().get();
        ServerRun.editTexts(signIn)[0].setText(ServerRun.PASSWORD);
        ServerRun.click(signIn, R.id.login);

        String noMail = RuntimeEnvironment.getApplication().getString(R.string.sign_in_fail_no_mail);
        ServerRun.waitFor(() -> noMail.equals(ShadowToast.getTextOfLatestToast()), 20);
        assertNull(server.accounts.byMail("nobody@example.com"));
        assertFalse(signIn.isFinishing());
        assertEquals(0, server.accounts.all().size());
    }
}
