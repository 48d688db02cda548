package org.pjsip.pjsua2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.callback.ReportListener;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.testing.SipLines;
import com.yy.sdk.synconfig.SyncSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import localserver.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The numbers' SIP server of the servers' replacement: REGISTER must answer its digest challenge
 * with the password given with the number; a call to a number that no user holds can't be put
 * through (there is no telephone network here), one to a user who blocked the caller is declined,
 * and a call to the app's number reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SipServerTest {

    @Test
    public void registerNeedsTheNumbersPassword_callsReachTheNumbersHolderUnlessNoUserHoldsItOrItBlocksTheCaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
        ConfigHolder.setInstance((ReportListener) Proxy.newProxyInstance(ReportListener.class.getClassLoader(),
                new Class<?>[]{ReportListener.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return null;
                    }
                }));
        Main server = Main.start(InetAddress.getLoopbackAddress().getHostAddress(), 0, 0);
        SipLines.Line a = SipLines.take(server, "12025550001");

        SipLines.Line wrong = SipLines.take(server, "12025550003");
        wrong.sipPass = a.sipPass;
        Account refused = SipLines.answer(wrong);
        assertEquals(403, refused.getInfo().getRegStatus().swigValue());

        SyncSettings.setWhatscallSip("sip:" + a.sipUser + "@" + server.host + ";transport=udp");
        SyncSettings.setWhatscallSipPass(a.sipPass);
        SyncSettings.setWhatscallSipIplist(a.server + ";");
        PjSipManagerTest.RecordingBridge bridge = new PjSipManagerTest.RecordingBridge();
        PjSipManager manager = PjSipManager.getInstance();
        manager.registerListener(bridge);
        manager.registerSip(true);
        assertTrue(bridge.registered.await(5, TimeUnit.SECONDS));

        manager.callOut("+12025559999", false, context);
        assertTrue(bridge.ended.await(5, TimeUnit.SECONDS));
        assertEquals("[registered " + a.sipUser + ", failed 404]", bridge.events.toString());

        // B has A's number on its block list: A's call to B is declined by the server.
        SipLines.Line b = SipLines.take(server, "12025550002");
        SipLines.answer(b);
        SipLines.block(server, b, "+1 (202) 555-0001");
        PjSipManagerTest.RecordingBridge second = new PjSipManagerTest.RecordingBridge();
        manager.registerListener(second);
        manager.callOut("+" + b.number, false, context);
        assertTrue(second.ended.await(5, TimeUnit.SECONDS));
        assertEquals("[end 603]", second.events.toString());

        // C calls A's number: A's app hears the call on its number.
        SipLines.Line c = SipLines.take(server, "12025550004");
        Account caller = SipLines.answer(c);
        PjSipManagerTest.RecordingBridge third = new PjSipManagerTest.RecordingBridge();
        manager.registerListener(third);
        new Call(caller, -1).makeCall("sip:" + a.number + "@" + server.host, new CallOpParam(true));
        long end = System.currentTimeMillis() + 5000;
        while (third.events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("[incoming]", third.events.toString());
    }
}
