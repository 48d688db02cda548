package com.cmcm.xiaohao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.biz.callreport.CallResultsPageActivity;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.R;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.testing.SipLines;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.app.PjSipManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls on a second number from the start, against the servers' replacement: the signed-up user
 * takes a number, its SIP account registers at the replacement, and it calls from the call-out
 * keyboard (another holder's number rings there, a number no user holds ends with the screen's
 * message, an empty number does nothing); another holder's call to its number shows on its
 * incoming call screen. A call's end closes the screen: the other end's hang-up of an answered
 * call either way, the app's own hang-up, and a failed call (404).
 */
@RunWith(RobolectricTestRunner.class)
public class NumberCallsTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void numberHolderCallsAndIsCalledOnItsNumber() throws Exception {
        server = ServerRun.startServer();
        String number = takeNumber(server, "ann@example.com");
        ServerRun.waitFor(() -> {
            deliver();
            return PjSipManager.getInstance().isRegistered() || PjSipManager.getInstance().isTestRegistered();
        }, 20);

        // Another holder calls the app's number: the app shows the incoming call on its number.
        SipLines.Line b = SipLines.take(server, "12025550002");
        CountDownLatch invited = new CountDownLatch(1);
        org.pjsip.pjsua2.Account bPhone = SipLines.answer(b, invited);
        org.pjsip.pjsua2.Call bCall = new org.pjsip.pjsua2.Call(bPhone, -1);
        bCall.makeCall("sip:" + number + "@" + server.host, new org.pjsip.pjsua2.CallOpParam(true));
        P2pCallingActivity incoming = next(P2pCallingActivity.class);
        ServerRun.idle(Duration.ofMillis(500));
        assertEquals("(202) 555-0002", ((TextView) incoming.findViewById(R.id.incoming_name_text)).getText().toString());
        // The screen's menu: its last item ends the call and opens the chat with B's number.
        ServerRun.click(incoming, R.id.btn_more_options);
        ListView menu = (ListView) incoming.findViewById(R.id.menu_list);
        menu.performItemClick(null, menu.getCount() - 1, 0);
        assertEquals(12025550002L, next(TimelineActivity.class).getChatId());
        ServerRun.waitFor(() -> !PjSipManager.getInstance().isCalling(), 10);
        ServerRun.idle(Duration.ofMillis(500));

        // B calls again, the app answers (as from the call's notification) and B hangs up: the
        // screen closes.
        bCall = new org.pjsip.pjsua2.Call(bPhone, -1);
        bCall.makeCall("sip:" + number + "@" + server.host, new org.pjsip.pjsua2.CallOpParam(true));
        // The SIP thread starts this screen: it is looked for once the call rings (Robolectric's
        // list of started activities is not for two threads at once).
        ServerRun.waitFor(() -> PjSipManager.getInstance().isCalling(), 10);
        ServerRun.idle(Duration.ofMillis(500));
        incoming = next(P2pCallingActivity.class);
        incoming.onNewIntent(new android.content.Intent().putExtra("extra_resume_call", true)
                .putExtra("com.yy.iheima.ipcoutlets.notificationbr.accept", true));
        org.pjsip.pjsua2.Call second = bCall;
        ServerRun.waitFor(() -> connected(second), 10);
        bCall.hangup(new org.pjsip.pjsua2.CallOpParam());
        ServerRun.waitFor(incoming::isFinishing, 10);
        ServerRun.waitFor(() -> !PjSipManager.getInstance().isCalling(), 10);

        // The app calls B's number from the call-out keyboard: B's phone gets the INVITE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CONTACTS);
        CallOutKeyboardActivity keyboard = Robolectric.buildActivity(CallOutKeyboardActivity.class).setup().get();
        dial(keyboard, "2025550002");
        P2pCallingActivity out = next(P2pCallingActivity.class);
        assertTrue(invited.await(10, TimeUnit.SECONDS));
        // The ringback the caller hears is the app's tone file, put in place from the assets at the start.
        assertTrue(new java.io.File(out.getFilesDir(), "US/ringback_msbound.wav").isFile());
        // B answers: A's screen shows the call's running time, no longer a ringing text.
        TextView time = (TextView) out.findViewById(R.id.tv_timer);
        ServerRun.waitFor(() -> time.isShown() && time.getText().toString().startsWith("00:"), 20);
        assertFalse(out.findViewById(R.id.call_status).isShown());
        out.findViewById(R.id.layout_callout_end_call).performClick();
        ServerRun.waitFor(out::isFinishing, 10);
        ServerRun.waitFor(() -> !PjSipManager.getInstance().isCalling(), 10);
        ServerRun.idle(Duration.ofMillis(500));
        // Again, and B answers and hangs up: the app's screen closes.
        b.call = null;
        dial(Robolectric.buildActivity(CallOutKeyboardActivity.class).setup().get(), "2025550002");
        P2pCallingActivity answered = next(P2pCallingActivity.class);
        ServerRun.waitFor(() -> b.call != null && connected(b.call), 10);
        b.call.hangup(new org.pjsip.pjsua2.CallOpParam());
        ServerRun.waitFor(answered::isFinishing, 10);
        ServerRun.waitFor(() -> !PjSipManager.getInstance().isCalling(), 10);

        // A number no user holds: the screen says why the call ended.
        keyboard = Robolectric.buildActivity(CallOutKeyboardActivity.class).setup().get();
        dial(keyboard, "2025559999");
        P2pCallingActivity failed = next(P2pCallingActivity.class);
        // The call's end opens the results page as a failed call (type 2: it shows the failure
        // text in place of a duration).
        android.content.Intent[] ended = new android.content.Intent[1];
        ServerRun.waitFor(() -> {
            deliver();
            ended[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return ended[0] != null && CallResultsPageActivity.class.getName().equals(ended[0].getComponent().getClassName());
        }, 20);
        assertEquals(2, ended[0].getIntExtra("extra_end_reason", 0));
        ServerRun.waitFor(failed::isFinishing, 10);
        assertEquals("12025559999", ended[0].getStringExtra("extra_peer_phone"));
        CallResultsPageActivity page = Robolectric.buildActivity(CallResultsPageActivity.class, ended[0]).setup().get();
        assertEquals("Call failed", ((TextView) page.findViewById(R.id.call_duration_or_reason)).getText().toString());
        // Its message button opens the chat with that number, keyed as the number's texts are.
        ServerRun.click(page, R.id.state_icon);
        assertEquals(12025559999L, ServerRun.next(TimelineActivity.class).getChatId());
        // Its get-credits card, shown with its words, opens the main page on the credits tab.
        page = Robolectric.buildActivity(CallResultsPageActivity.class, ended[0]).setup().get();
        assertTrue(page.findViewById(R.id.get_credits_layout).getHeight() > 0);
        // Below it, the call-quality card and the Facebook card.
        assertTrue(page.findViewById(R.id.quality_options).getHeight() > 0);
        assertTrue(page.findViewById(R.id.facebook_layout).getHeight() > 0);
        ServerRun.click(page, R.id.get_credits_layout);
        android.content.Intent[] tab = new android.content.Intent[1];
        ServerRun.waitFor(() -> (tab[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && MainPage.class.getName().equals(tab[0].getComponent().getClassName()), 10);
        assertEquals("credits", tab[0].getStringExtra("EXTRA_TARGET_TAB"));

        // An empty number: dialling does nothing.
        keyboard = Robolectric.buildActivity(CallOutKeyboardActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            ServerRun.idle(Duration.ofMillis(100));
        }
        dial(keyboard, "");
        deliver();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(keyboard.getString(2131232066), ShadowToast.getTextOfLatestToast());
    }

    /** The next activity of the type the app starts, the services it starts meanwhile run. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        ServerRun.waitFor(() -> {
            deliver();
            android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (i != null && !type.getName().equals(i.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return i != null;
        }, 20);
        return ServerRun.next(type);
    }

    @Test
    public void backWhileTheKeyboardSlidesInClosesIt() {
        // Not yet drawn, so the panel's enter animation has not ended.
        CallOutKeyboardActivity keyboard = Robolectric.buildActivity(CallOutKeyboardActivity.class).create().start().resume().get();
        keyboard.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(keyboard.isFinishing());
    }

    /** Whether the stand-in's call is answered and confirmed by both ends. */
    private static boolean connected(org.pjsip.pjsua2.Call call) {
        try {
            return call.getInfo().getState() == org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void deliver() {
        try {
            SipLines.deliverStartedServices();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void dial(CallOutKeyboardActivity keyboard, String digits) {
        ((EditText) keyboard.findViewById(R.id.edit_phone_number)).setText(digits);
        ServerRun.click(keyboard, R.id.btn_dial);
        ServerRun.idle(Duration.ofMillis(500));
    }

    /** Signs up from the start and takes the first number offered (credits bought first); returns it. */
    public static String takeNumber(Main server, String mail) throws Exception {
        NumberListActivity offered = (NumberListActivity) ServerRun.signUp(server, mail);
        Accounts.Account account = server.accounts.byMail(mail);
        Credits.add(account.uid, 200, "bought");
        ListView list = (ListView) offered.findViewById(R.id.number_list);
        ServerRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 20);
        ServerRun.click(offered, R.id.select_number_bind);
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.common_dialog_positive).performClick();
        ServerRun.waitFor(() -> NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NORMAL
                && !android.text.TextUtils.isEmpty(NumberManager.getInstance().getNumber()), 20);
        return NumberManager.getInstance().getNumber();
    }
}
