package com.yy.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.config.IYYConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.CallRequestListener;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.ip.CallEvents;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.pstn.IPSTNCallManager;

/**
 * An app-to-app call coming in: the signalling's incoming call goes through the call controller
 * and CallApiImpl to P2pCallManager, which opens the calling screen for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2pCallManagerIncomingTest {

    /** Answers every call of an interface with its type's default, keeping the call listener. */
    static class Defaults implements InvocationHandler {
        CallEvents.CallEventListener peer;

        public Object invoke(Object proxy, Method m, Object[] a) {
            if (m.getName().equals("setCallListener")) {
                peer = (CallEvents.CallEventListener) a[0];
            }
            Class<?> t = m.getReturnType();
            return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0)
                    : t == long.class ? Long.valueOf(0) : t == IBinder.class ? new Binder() : null;
        }
    }

    /** The service's call strategy, as YYService hands it out through getExtraBinder. */
    static class FakeConfig extends CallConfig.AdClientBase {
        final Defaults signalling = new Defaults();

        public int genCallSsrcId() {
            return 1;
        }

        public void requestCall(CallParams params, CallRequestListener listener) {
        }

        public CallService getCallService() {
            return (CallService) proxy(CallService.class, signalling);
        }

        public IPSTNCallManager getPstnCallManager() {
            return (IPSTNCallManager) proxy(IPSTNCallManager.class, new Defaults());
        }

        public void setBoardCastEnabled(boolean enabled) {
        }
    }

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

    @Test
    public void incomingCall_opensTheCallingScreen() throws Exception {
        final FakeConfig config = new FakeConfig();
        final IYYConfig accountConfig = (IYYConfig) proxy(IYYConfig.class, new Defaults());
        setService((IYYClient) proxy(IYYClient.class, new Defaults() {
            public Object invoke(Object proxy, Method m, Object[] a) {
                if (m.getName().equals("getExtraBinder")) {
                    return config;
                }
                if (m.getName().equals("getConfig")) {
                    return accountConfig;
                }
                return super.invoke(proxy, m, a);
            }
        }));
        Application app = RuntimeEnvironment.getApplication();
        P2pCallManager.getInstance(app).initCallApi();
        assertNotNull(config.signalling.peer);

        CallStartUIInfo incoming = new CallStartUIInfo();
        incoming.mSsrcid = 3003;
        incoming.mUid = 2002;
        config.signalling.peer.onIncoming(incoming);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(P2pCallingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3003, started.getIntExtra("extra_callid", 0));
    }
}
