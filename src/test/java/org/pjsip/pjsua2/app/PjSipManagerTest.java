package org.pjsip.pjsua2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.callback.ReportListener;
import com.cmcm.util.ConfigHolder;
import com.yy.sdk.module.sipcall.SipCallBridge;
import com.yy.sdk.synconfig.SyncSettings;

import com.yy.iheima.testing.SipLines;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A SIP call of the app's SIP server account, through the servers' replacement to another user's number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PjSipManagerTest {

    /** Writes down every callback in order, and counts down when the call has ended. */
    static class RecordingBridge implements SipCallBridge {
        final List<String> events = new CopyOnWriteArrayList<String>();
        final CountDownLatch registered = new CountDownLatch(1);
        final CountDownLatch established = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void onRegisterSuccessful(SipAccountInfo info) { events.add("registered " + info.getUsername()); registered.countDown(); }
        public void onRegisterFailed2(String errMsg) { events.add("register failed " + errMsg); registered.countDown(); }
        public void onCallIncoming(String callId, boolean mustCheck) { events.add("incoming"); }
        public void onCallOutRing(String callId) { events.add("ring"); }
        public void onCallReleased2() { events.add("released"); }
        public void onCallEstablished2() { events.add("established"); established.countDown(); }
        public void onCallStateChanged(int state) { }
        public void onCallMissed(int code) { events.add("missed " + code); }
        public void onCallOutFailed(int code) { events.add("failed " + code); ended.countDown(); }
        public void onCallEnd(int code) { events.add("end " + code); ended.countDown(); }
    }

    @Test
    public void callOutRingsIsAnsweredAndEndsOnHangUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
        // A holds a number whose SIP login the app uses; B holds the number it calls, and answers.
        Main server = Main.start(InetAddress.getLoopbackAddress().getHostAddress(), 0, 0);
        SipLines.Line a = SipLines.take(server, "12025550001");
        SipLines.Line b = SipLines.take(server, "12025550002");
        SipLines.answer(b);
        SyncSettings.setWhatscallSip("sip:" + a.sipUser + "@" + server.host + ";transport=udp");
        SyncSettings.setWhatscallSipPass(a.sipPass);
        SyncSettings.setWhatscallSipIplist(a.server + ";");
        final List<String> reports = new CopyOnWriteArrayList<String>();
        // The call's end is reported on the stand-in's worker thread just after onCallEnd.
        final CountDownLatch endReported = new CountDownLatch(1);
        ConfigHolder.setInstance((ReportListener) Proxy.newProxyInstance(ReportListener.class.getClassLoader(),
                new Class<?>[]{ReportListener.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("notifyByteText")) {
                            reports.add(a[0] + ":" + a[1]);
                            if (((Byte) a[0]) == 22) {
                                endReported.countDown();
                            }
                        }
                        return null;
                    }
                }));

        RecordingBridge bridge = new RecordingBridge();
        PjSipManager manager = PjSipManager.getInstance();
        manager.registerListener(bridge);

        manager.registerSip(true);
        assertTrue(bridge.registered.await(5, TimeUnit.SECONDS));
        assertEquals("registered " + a.sipUser, bridge.events.get(0));
        assertTrue(manager.isTestRegistered());

        manager.callOut("+" + b.number, false, context);
        assertTrue(bridge.established.await(5, TimeUnit.SECONDS));
        assertTrue(manager.isCallAnswered());

        manager.rejectCall();
        assertTrue(bridge.ended.await(5, TimeUnit.SECONDS));
        assertEquals("[registered " + a.sipUser + ", ring, established, end 603]", bridge.events.toString());
        assertTrue(endReported.await(5, TimeUnit.SECONDS));
        assertTrue(reports.contains("22:Incoming: false, code: 603"));
    }
}
