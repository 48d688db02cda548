package com.cmcm.pseudophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.callback.ReportListener;
import com.cmcm.kinfoc2.ReportManager;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.chat.call.P2pCallingActivity;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.testing.SipLines;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.module.sipcall.SipCallListener;
import com.yy.sdk.module.sipcall.SipCallManager;
import com.yy.sdk.synconfig.SyncSettings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.app.PjSipManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A SIP call placed from the app's SipImplService: it goes through the service's ISipCall
 * (SipCallManager) to PjSipManager, the servers' replacement and the user holding the number, and the call's ringing,
 * answer and end come back to the app's CallListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SipImplServiceTest {

    static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static void setService(IYYClient client) throws Exception {
        Field f = YYGlobals.class.getDeclaredField("service");
        f.setAccessible(true);
        f.set(null, client);
    }

    @After
    public void tearDown() throws Exception {
        setService(null);
    }

    /** Runs the main looper (where the service hands events to its listener) until the event came. */
    private static boolean await(List<String> events, String event) {
        long end = SystemClock.uptimeMillis() + 5000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.contains(event)) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    @Test
    public void sipCallOut_ringsIsAnsweredAndEndsOnHangUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ReportManager.init(app, false, false);
        // A holds a number whose SIP login the app uses; B holds the number it calls, and answers.
        Main server = Main.start(InetAddress.getLoopbackAddress().getHostAddress(), 0, 0);
        SipLines.Line a = SipLines.take(server, "12025550001");
        SipLines.Line b = SipLines.take(server, "12025550002");
        SipLines.answer(b);
        SyncSettings.setWhatscallSip("sip:" + a.sipUser + "@" + server.host + ";transport=udp");
        SyncSettings.setWhatscallSipPass(a.sipPass);
        SyncSettings.setWhatscallSipIplist(a.server + ";");
        ConfigHolder.setInstance((ReportListener) proxy(ReportListener.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return null;
            }
        }));
        final SipCallManager sipCall = new SipCallManager(app);
        setService((IYYClient) proxy(IYYClient.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("getSipCall")) {
                    return sipCall;
                }
                return m.getName().equals("asBinder") ? new Binder() : null;
            }
        }));

        PjSipManager.getInstance().registerSip(true);
        long end = SystemClock.uptimeMillis() + 5000;
        while (!sipCall.isCalling() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(sipCall.isCalling());

        SipImplService service = Robolectric.buildService(SipImplService.class).create().get();
        final List<String> events = new CopyOnWriteArrayList<String>();
        service.setListener((CallListener) proxy(CallListener.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // The call's quality, told once a second while it is up, is left out.
                if (!m.getName().equals("onCallProgress")) {
                    events.add(m.getName() + (a == null ? "" : " " + a[0]));
                }
                return null;
            }
        }));
        service.bindSipCallImpl();

        service.placeCall("+" + b.number, false);
        assertTrue(await(events, "onCallStarted"));
        service.hangUp();
        assertTrue(await(events, "onStatusChanged 603"));

        assertEquals("[onCallAnswered, onCallStarted, onStatusChanged 603]", events.toString());
        // Hung up after the answer: a normal end.
        assertEquals(1, service.getCallMode());
    }

    @Test
    public void incomingCallWaitingForTheBindingShowsItsScreenOnceThoughTheServiceConnectsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ReportManager.init(app, false, false);
        SipImplService service = Robolectric.buildService(SipImplService.class).create().get();
        Intent start = new Intent().putExtra("extra_info_callid", "call-1")
                .putExtra("extra_info_number", "+12025550002").putExtra("extra_call_direct", true);
        service.onStartCommand(start, 0, 1);
        setService((IYYClient) proxy(IYYClient.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("asBinder") ? new Binder() : null;
            }
        }));
        // The binding comes, and later the service connects again (it was restarted).
        service.onConnectionChanged(true);
        service.onConnectionChanged(true);
        YYGlobals.removeListener(service);

        int screens = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
            if (P2pCallingActivity.class.getName().equals(i.getComponent().getClassName())) {
                screens++;
            }
        }
        assertEquals(1, screens);
    }

    @Test
    public void callOutEndingUnansweredIsNotTakenForTheLastCallsNormalEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ReportManager.init(app, false, false);
        SipImplService service = Robolectric.buildService(SipImplService.class).create().get();
        Field f = SipImplService.class.getDeclaredField("callListener");
        f.setAccessible(true);
        SipCallListener calls = (SipCallListener) f.get(service);

        service.placeCall("+12025550002", false);
        calls.onCallOutRing();
        calls.onCallEstablished();
        calls.onCallEnd(603);
        assertEquals(1, service.getCallMode());
        // The next call ends before it rings.
        service.placeCall("+12025550003", false);
        calls.onCallEnd(603);
        assertEquals(21, service.getCallMode());
    }
}
