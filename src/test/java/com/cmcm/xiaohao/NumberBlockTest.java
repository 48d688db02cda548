package com.cmcm.xiaohao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.iheima.R;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.contact.CallOutKeyboardActivity;
import com.yy.iheima.testing.ServerRun;
import com.yy.iheima.testing.SipLines;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.app.PjSipManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Blocking from the start, against the servers' replacement: the user who holds a number blocks
 * another holder's number from their chat's menu, and that holder's next call to its number is
 * refused (603) with no incoming call screen; once that holder blocks the user's number, the
 * user's call to it is declined (603) and the calling screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberBlockTest {

    private Main server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aBlockedNumbersNextCallIsRefused() throws Exception {
        server = ServerRun.startServer();
        String number = NumberCallsTest.takeNumber(server, "ann@example.com");
        ServerRun.waitFor(() -> {
            NumberCallsTest.deliver();
            return PjSipManager.getInstance().isRegistered() || PjSipManager.getInstance().isTestRegistered();
        }, 20);
        SipLines.Line b = SipLines.take(server, "12025550002");

        // The chat with B's number, as the chat list opens it; its menu offers block once the
        // server has said B is unblocked.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                .putExtra("extra_chat_id", 12025550002L).putExtra("extra_source", (byte) 2);
        TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class, open).setup().get();
        View[] block = new View[1];
        ServerRun.waitFor(() -> {
            ServerRun.click(chat, R.id.top_bar_detail);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ViewGroup items = (ViewGroup) menu.getContentView();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView label = items.getChildAt(i).findViewById(R.id.menu_name);
                if ("Block".equals(label.getText().toString())) {
                    block[0] = items.getChildAt(i);
                }
            }
            if (block[0] == null) {
                menu.dismiss();
            }
            return block[0] != null;
        }, 20);
        block[0].performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        Dialog blocking = ShadowDialog.getLatestDialog();
        ServerRun.waitFor(() -> !blocking.isShowing(), 20);

        // B calls the app's number: the server declines it and the app shows nothing.
        refusedUnseen(server, b, number);

        // B blocks the app's number: the app's call to B is declined (603) and its screen closes.
        SipLines.block(server, b, number);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CONTACTS);
        SipLines.callService();
        NumberCallsTest.dial(Robolectric.buildActivity(CallOutKeyboardActivity.class).setup().get(), "2025550002");
        P2pCallingActivity declined = NumberCallsTest.next(P2pCallingActivity.class);
        ServerRun.waitFor(declined::isFinishing, 10);
    }

    /** The line calls the app's number: the call ends declined (603) and the app opens no call screen. */
    public static void refusedUnseen(Main server, SipLines.Line from, String number) throws Exception {
        int[] status = new int[1];
        Call call = new Call(SipLines.answer(from), -1) {
            @Override
            public void onCallState(org.pjsip.pjsua2.OnCallStateParam prm) {
                try {
                    status[0] = getInfo().getLastStatusCode().swigValue();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        call.makeCall("sip:" + number + "@" + server.host, new CallOpParam(true));
        ServerRun.waitFor(() -> status[0] >= 300, 10);
        assertEquals(603, status[0]);
        ServerRun.idle(java.time.Duration.ofMillis(500));
        NumberCallsTest.deliver();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(P2pCallingActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
