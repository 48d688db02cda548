package com.yy.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.yymeet.content.CallLogProvider;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.Accounts;
import localserver.Main;

/**
 * App-to-app calls coming in, from the start: the app's user (B) signs up from the splash; the
 * caller A is a second link client made of the app's protocol classes (CallPeer). A's call opens
 * the incoming call screen with A; B answers by sliding, the call runs, A hangs up and the screen
 * closes with the call in B's call log, and so does a second answered call. A call A ends while
 * B's phone rings is a missed call.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pIncomingCallTest {
    private static final String A_PHONE = "15550100001";
    private static final String B_MAIL = "bob@example.com";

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
    public void incomingCall_showsCaller_answered_endsByCaller_thenMissedCall() throws Exception {
        Application app = startAsB();

        // A calls: B's incoming call screen names A.
        Activity screen = ring(app);
        TextView name = (TextView) screen.findViewById(R.id.incoming_name_text);
        assertEquals(DisplayNameUtil.getNameForPhone(app, "+" + A_PHONE), name.getText().toString());

        // B slides to answer: the call runs and its time counts.
        slideToAnswer(screen.findViewById(R.id.btn_accept));
        TextView timer = (TextView) screen.findViewById(R.id.outgoing_duration);
        ServerRun.waitFor(() -> peer.hasReceived(6600), 10);
        ServerRun.waitFor(() -> timer.getText().toString().compareTo("00:00:02") >= 0, 20);

        // A hangs up: B's screen closes and B's call log has the answered call from A, read and
        // not missed (end_reason 7, as an answered incoming call is logged).
        peer.hangUp();
        ServerRun.waitFor(screen::isFinishing, 10);
        ServerRun.idle(Duration.ofMillis(300));
        assertEquals(dump(app), 1, calls(app,
                "direction = 1 AND duration > 0 AND end_reason = 7 AND is_read = 1 AND phone LIKE ?", "%" + A_PHONE));
        // The call log screen lists it (CallLogQuery's rows), as placed in the caller's mode.
        MessageInfo row = P2pCallChainTest.lastCall(app);
        assertNotNull(dump(app), row);
        assertEquals(1, row.width);
        assertEquals(7, row.direction);
        assertTrue(row.thumbPath, row.thumbPath.endsWith(A_PHONE));

        // A calls again, B answers and A hangs up: this call is logged too.
        peer.received.clear();
        Activity again = ring(app);
        slideToAnswer(again.findViewById(R.id.btn_accept));
        ServerRun.waitFor(() -> peer.hasReceived(6600), 10);
        peer.hangUp();
        ServerRun.waitFor(again::isFinishing, 10);
        ServerRun.idle(Duration.ofMillis(300));
        assertEquals(dump(app), 2, calls(app, "direction = 1 AND end_reason = 7 AND phone LIKE ?", "%" + A_PHONE));

        // A calls again and hangs up while B's phone rings: B's screen closes and B's call log
        // has the missed call, unread.
        peer.received.clear();
        Activity second = ring(app);
        peer.hangUp();
        ServerRun.waitFor(second::isFinishing, 10);
        ServerRun.idle(Duration.ofMillis(300));
        assertEquals(dump(app), 1, calls(app, "direction = 1 AND end_reason = 6 AND is_read = 0 AND uid = ?",
                String.valueOf(peer.uid)));
        assertEquals(dump(app), 1, calls(app, "end_reason = ?", "6"));
    }

    private Application startAsB() throws Exception {
        server = ServerRun.startServer();
        ServerRun.signUp(server, B_MAIL);
        Accounts.Account a = server.accounts.create();
        a.cmUid = "cm-alice";
        a.token = "token-alice";
        a.name = "alice";
        a.phone = Long.parseLong(A_PHONE);
        peer = new CallPeer(server.link.host(), server.link.port());
        peer.signIn(a.cmUid, a.token);
        return RuntimeEnvironment.getApplication();
    }

    /** A calls B; the calling screen the app opens for it, once B's phone rings (A hears 7112). */
    private Activity ring(Application app) throws Exception {
        peer.call(server.accounts.byMail(B_MAIL).uid, A_PHONE);
        Activity screen = Robolectric.buildActivity(P2pCallingActivity.class, P2pCallChainTest.callScreen(app)).setup().get();
        ServerRun.waitFor(() -> peer.hasReceived(7112), 10);
        ServerRun.idle(Duration.ofMillis(300));
        return screen;
    }

    /** The user's slide of the answer button to the middle of its row. */
    private static void slideToAnswer(View answer) {
        View row = (View) answer.getParent();
        long t = SystemClock.uptimeMillis();
        float rawX = row.getLeft() + row.getWidth() / 2f;
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, rawX, 10, 0);
        // the touch lies at the answer button's own middle
        up.offsetLocation(answer.getWidth() / 2f - rawX, 0);
        answer.dispatchTouchEvent(up);
        up.recycle();
    }

    private static String dump(Application app) {
        StringBuilder sb = new StringBuilder();
        Cursor c = app.getContentResolver().query(CallLogProvider.callsUri, null, null, null, null);
        while (c != null && c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
            }
            sb.append('\n');
        }
        if (c != null) {
            c.close();
        }
        return sb.toString();
    }

    /** The count of B's call log rows that match. */
    private static int calls(Application app, String where, String arg) {
        Cursor c = app.getContentResolver().query(CallLogProvider.callsUri, new String[]{"_id"}, where, new String[]{arg}, null);
        try {
            assertNotNull(c);
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
