package com.yy.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.cmcm.infoc.report.WhatsCallReport;
import com.yy.iheima.R;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.testing.ServerRun;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.content.CallLogProvider;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.Accounts;
import localserver.Credits;
import localserver.Main;

/**
 * An app-to-app call from the start: the app's user, signed up from the splash, calls user B by
 * number from the call screen's own entry; the replacement finds B's account, gives the channel
 * and relays the signalling. In one JVM there is one app, so B is a second link client made of the
 * app's protocol classes (CallPeer), answering as B's call service would. The call screen shows
 * ringing, then the running call, and closes when the user hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pCallChainTest {
    private static final String B_PHONE = "15550100002";

    private Main server;
    private CallPeer peer;

    @After
    public void stop() throws Exception {
        if (peer != null) {
            peer.close();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void callToSignedInUser_rings_connects_andEnds() throws Exception {
        server = ServerRun.startServer();
        Activity page = ServerRun.signUp(server, "alice@example.com");
        Application app = RuntimeEnvironment.getApplication();

        Accounts.Account b = server.accounts.create();
        b.cmUid = "cm-bob";
        b.token = "token-bob";
        b.name = "bob";
        b.phone = Long.parseLong(B_PHONE);
        peer = new CallPeer(server.link.host(), server.link.port());
        peer.signIn(b.cmUid, b.token);

        Activity host = page != null ? page : Robolectric.buildActivity(Activity.class).setup().get();
        Credits.add(server.accounts.byMail("alice@example.com").uid, 200, "bought");
        ServerRun.waitFor(() -> balance() == 200, 10);
        P2pCallingActivity.startCallOut(host, "+" + B_PHONE, 2, false);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        Activity screen = Robolectric.buildActivity(P2pCallingActivity.class, call).setup().get();
        TextView timer = (TextView) screen.findViewById(R.id.tv_timer);

        // The call by number shows the rate the replacement answers the app's rate query with
        // (its highest US rate, 2 credits a minute) and the minutes the user's 200 credits pay for.
        TextView price = (TextView) screen.findViewById(R.id.callout_price);
        ServerRun.waitFor(() -> price.getText().length() > 0, 10);
        assertEquals(app.getString(R.string.country_rate_value, "2.0 " + app.getString(R.string.country_rate_format_hour)),
                price.getText().toString());
        assertEquals("100" + app.getString(2131231224),
                ((TextView) screen.findViewById(R.id.callout_remain)).getText().toString());

        // B's phone rings: the caller's screen shows it.
        ServerRun.waitFor(() -> peer.hasReceived(8648), 20);
        ServerRun.idle(Duration.ofMillis(300));
        assertEquals(app.getString(2131231216), timer.getText().toString());

        // B answers: the call runs and its time counts past 15 s.
        peer.answer();
        ServerRun.waitFor(() -> timer.getText().toString().startsWith("00:"), 20);
        ServerRun.waitFor(() -> timer.getText().toString().compareTo("00:00:16") >= 0, 40);

        // The call notification's speaker button switches the speaker.
        boolean speakerOn = P2pCallManager.getInstance(app).isSpeakerOn();
        app.sendBroadcast(new Intent("com.yy.iheima.ipcoutlets.notificationbr.speaker"));
        ServerRun.idle(Duration.ofMillis(100));
        assertEquals(!speakerOn, P2pCallManager.getInstance(app).isSpeakerOn());
        // The screen's mute button mutes the microphone.
        screen.findViewById(R.id.btn_mute).performClick();
        ServerRun.idle(Duration.ofMillis(100));
        assertTrue(P2pCallManager.getInstance(app).isHeld());

        // The user hangs up: B hears the stop and the screen closes.
        screen.findViewById(R.id.layout_callout_end_call).performClick();
        ServerRun.waitFor(() -> peer.hasReceived(6344), 10);
        ServerRun.waitFor(screen::isFinishing, 10);

        // The call log shows the call: outgoing, to B's number, with its time.
        MessageInfo row = lastCall(app);
        assertNotNull(row);
        assertEquals(0, row.width);
        assertTrue(row.thumbPath, row.thumbPath.replaceAll("[^0-9]", "").endsWith(B_PHONE));
        assertTrue("duration " + row.sendState, row.sendState > 0);

        // B signs out: a call to B reaches no one and, after the app's wait for the ring of a call
        // by number (70 s on the app's clock), ends with the screen's message and closes.
        peer.close();
        ServerRun.waitFor(() -> !server.link.isOnline(b.uid), 10);
        P2pCallingActivity.startCallOut(host, "+" + B_PHONE, 2, false);
        Activity unreached = Robolectric.buildActivity(P2pCallingActivity.class, callScreen(app)).setup().get();
        TextView status = (TextView) unreached.findViewById(R.id.tv_timer);
        String message = app.getString(R.string.p2p_clear_contact);
        for (int i = 0; i < 90 && !message.contentEquals(status.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ServerRun.idle(Duration.ofMillis(30));
        }
        assertEquals(message, status.getText().toString());
        ServerRun.waitFor(unreached::isFinishing, 10);

        // A call by number (mode 2) to "+1011" and a number, from the home calling code 1: the
        // manager places it without the US exit prefix "011" (the callee it records).
        P2pCallParams byNumber = new P2pCallParams();
        byNumber.mCurCallMode = 2;
        byNumber.mCalleePhone = "+1011" + B_PHONE;
        P2pCallManager.getInstance(app).setCallParams(byNumber);
        P2pCallManager.getInstance(app).startCall(false, false, false);
        assertEquals("+" + B_PHONE, WhatsCallReport.callinPhone);
    }

    /** The credits the app holds for the account (the replacement's balance pushes). */
    private static int balance() {
        try {
            return DialbackOutlet.getDialbackCount();
        } catch (YYServiceUnboundException e) {
            return -1;
        }
    }

    /** The calling screen the app starts next (other pages it starts meanwhile are skipped). */
    static Intent callScreen(Application app) {
        Intent[] started = new Intent[1];
        ServerRun.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && P2pCallingActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 20);
        return started[0];
    }

    /** The newest row of the call log as the call log screen reads it (CallLogQuery). */
    static MessageInfo lastCall(Application app) {
        ServerRun.idle(Duration.ofMillis(300));
        Cursor c = app.getContentResolver().query(CallLogProvider.headCallsUri, null, null, null, null);
        try {
            MessageInfo newest = null;
            while (c != null && c.moveToNext()) {
                MessageInfo info = CallRecordUtils.toCallRecordByIndex(c);
                if (newest == null || info.startTs > newest.startTs) {
                    newest = info;
                }
            }
            return newest;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
