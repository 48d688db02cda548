package com.cmcm.biz.ad.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cmcm.adredenvelope.CheckInDialog;
import com.cmcm.invite.activty.InviteFriendsActivity;
import com.cmcm.invite.activty.PromoCodeActivity;
import com.cmcm.ui.creditlist.CreditItem;
import com.cmcm.ui.creditlist.CreditItemLauncher;
import com.yy.iheima.R;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.testing.ServerRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;

/**
 * The daily check-in from the start: a user signed up from SplashActivity checks in on the check-in
 * screen and sees the day's credits added; a second check-in the same day is refused by the servers
 * with the screen's message; the balance the app keeps and invite friends opens with is the
 * replacement's sum, and the promo code screen shows the user's code, not that balance.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInChainTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void checkInAddsTheDaysCreditsOnceADay() throws Exception {
        server = ServerRun.startServer();
        ServerRun.signUp(server, "carl@example.com");
        Accounts.Account account = server.accounts.byMail("carl@example.com");
        assertNotNull(account);

        // The check-in row of the credits page opens the check-in screen.
        CheckInActivity checkIn = open(CreditItem.TYPE_SIGN_IN, CheckInActivity.class);
        ServerRun.waitFor(() -> checkIn.findViewById(R.id.check_btn).isEnabled(), 10);
        ServerRun.click(checkIn, R.id.check_btn);
        // The screen marks the day checked in and closes the check-in for today.
        ServerRun.waitFor(() -> !checkIn.findViewById(R.id.check_btn).isEnabled(), 30);
        assertEquals(1, SignInSettings.getConsecutiveDays());
        assertEquals(50, Credits.balance(account.uid));
        // The day's row fills in and the envelope shows the credits added.
        ServerRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckInDialog, 10);
        Dialog envelope = ShadowDialog.getLatestDialog();
        assertEquals("+50", ((TextView) envelope.findViewById(R.id.bonus_text)).getText().toString());
        assertTrue(envelope.findViewById(R.id.bonus_text).getHeight() > 0);

        // The phone's own record of today's check-in is lost (as after clearing the app's data):
        // the screen offers the check-in again and the servers refuse it.
        SignInSettings.resetSignIn();
        ShadowToast.reset();
        CheckInActivity again = open(CreditItem.TYPE_SIGN_IN, CheckInActivity.class);
        ServerRun.click(again, R.id.check_btn);
        ServerRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30);
        assertEquals(again.getString(R.string.line_check_in_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(50, Credits.balance(account.uid));

        // The balance the app keeps is the replacement's sum.
        ServerRun.waitFor(() -> balanceKept() == Credits.balance(account.uid), 30);
        // The promo code screen shows the user's code, the uid the invite links carry.
        PromoCodeActivity promo = open(CreditItem.TYPE_PROMO_CODE, PromoCodeActivity.class);
        assertEquals(" " + account.uid, ((TextView) promo.findViewById(R.id.code_text_view)).getText().toString());
        // Invite friends opens on the same balance (its share dialog's gate reads it).
        InviteFriendsActivity invite = open(CreditItem.TYPE_INVITE, InviteFriendsActivity.class);
        assertFalse(invite.isFinishing());
        assertEquals(Credits.balance(account.uid), AccountOutlets.getBalance());
        // Its header: the user invited no one, so no count, credits or label shows.
        for (int id : new int[] {R.id.count_text_view, R.id.credits_text_view, R.id.count_label_text_view}) {
            assertEquals("", ((TextView) invite.findViewById(id)).getText().toString());
        }

        // A check-in the servers take and never answer: after its 30 s wait the screen gives up,
        // says the check-in failed and closes.
        CountDownLatch answer = new CountDownLatch(1);
        server.http.onRaw("/mission/sign", call -> {
            answer.await(60, TimeUnit.SECONDS);
            call.exchange.close();
        });
        SignInSettings.resetSignIn();
        ShadowToast.reset();
        CheckInActivity unanswered = open(CreditItem.TYPE_SIGN_IN, CheckInActivity.class);
        ServerRun.click(unanswered, R.id.check_btn);
        try {
            ServerRun.waitFor(unanswered::isFinishing, 40);
        } finally {
            answer.countDown();
        }
        assertEquals(unanswered.getString(R.string.line_check_in_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen behind a credits page row, as the row's click does. */
    private static <T extends Activity> T open(int row, Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CreditItemLauncher.launch(from, row);
        Intent intent = shadowOf(from).getNextStartedActivity();
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ServerRun.idle(Duration.ofMillis(200));
        return screen;
    }

    private static int balanceKept() {
        try {
            return AccountOutlets.getBalance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
