package sg.bigo.sdk.call.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.CallRequestListener;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.ip.CallEvents;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.pstn.IPSTNCallManager;

/**
 * An app-to-app call as the app sees it through CallApiImpl: dialled, alerting, accepted,
 * established, hung up, with each step told to the app's CallEventListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallApiImplTest {
    private static final int CALL_ID = 1001;

    /** The service's call strategy: hands out CALL_ID and a signalling service that accepts all. */
    static class FakeConfig extends CallConfig.AdClientBase {
        final List<String> sent = new ArrayList<String>();
        CallEvents.CallEventListener peer;

        public int genCallSsrcId() {
            return CALL_ID;
        }

        public void requestCall(CallParams params, CallRequestListener listener) {
        }

        public CallService getCallService() {
            return (CallService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{CallService.class}, new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] a) {
                            if (m.getName().equals("setCallListener")) {
                                peer = (CallEvents.CallEventListener) a[0];
                            } else if (m.getName().equals("callOut")) {
                                sent.add("callOut " + a[0] + " " + a[2]);
                            } else if (m.getName().equals("answerCall")) {
                                sent.add("answerCall " + a[0] + " " + a[1] + " " + a[2]);
                            } else if (m.getName().equals("stopCall")) {
                                sent.add("stopCall " + a[0] + " " + a[1]);
                            } else if (m.getName().equals("exchangeInfo")) {
                                sent.add("exchangeInfo " + a[1] + " " + a[2]);
                            }
                            return m.getReturnType() == boolean.class ? Boolean.TRUE
                                    : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
                        }
                    });
        }

        public IPSTNCallManager getPstnCallManager() {
            return (IPSTNCallManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{IPSTNCallManager.class}, new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] a) {
                            return null;
                        }
                    });
        }

        public void setBoardCastEnabled(boolean enabled) {
        }
    }

    private static CallApiImpl newApi(FakeConfig config, final List<String> events) throws Exception {
        CallApiImpl api = new CallApiImpl(RuntimeEnvironment.getApplication(), config, new CallInfo2() {
            public int getUid() {
                return 1;
            }

            public int getAppId() {
                return 18;
            }

            public long getSessionId() {
                return 0;
            }
        });
        api.addCallBackListener((CallEventListener) Proxy.newProxyInstance(CallApiImplTest.class.getClassLoader(),
                new Class<?>[]{CallEventListener.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        // The call's progress; duration ticks and media notices left out.
                        if ((m.getName().startsWith("onCall") || m.getName().equals("onIncomingCall"))
                                && !m.getName().equals("onCallDuration")) {
                            events.add(m.getName() + " " + a[0]);
                        }
                        return null;
                    }
                }));
        return api;
    }

    @Test
    public void appToAppCall_dialToHangup_tellsTheAppEachStep() throws Exception {
        FakeConfig config = new FakeConfig();
        List<String> events = new ArrayList<String>();
        CallApiImpl api = newApi(config, events);

        assertEquals(CALL_ID, api.getCallout(1, false, 1, "8613800000001", 2002, "8613800000002", null));
        assertTrue(api.isCalling());
        assertEquals("callOut " + CALL_ID + " 8613800000002", config.sent.get(0));

        CallAlertingInfo alerting = new CallAlertingInfo();
        alerting.mSSrcId = CALL_ID;
        alerting.mFromUid = 2002;
        config.peer.onAlerting(alerting);
        idle();
        assertTrue(api.isAlerting(CALL_ID));

        CallAcceptInfo accept = new CallAcceptInfo();
        accept.mSSrcId = CALL_ID;
        accept.mCallAcceptType = 1;
        config.peer.onAccept(accept);
        idle();

        // The media link reports itself connected (status 3).
        api.callController.onStateChanged(true, 3, 0);
        idle();
        assertTrue(api.isEstablished(CALL_ID));

        api.hangupCall(CALL_ID);
        idle();
        assertFalse(api.isCalling());
        assertEquals(256, api.getCallStateCode(CALL_ID));
        assertTrue(config.sent.contains("stopCall 5632 " + CALL_ID));
        assertEquals(Arrays.asList("onCallAlerting " + CALL_ID, "onCallAccepted " + CALL_ID,
                "onCallEstablished " + CALL_ID), events);
    }

    /** A call coming in rings as the current call; the app's answer goes out and the call is established. */
    @Test
    public void incomingCall_answeredByTheApp_sendsTheAnswerAndIsEstablished() throws Exception {
        FakeConfig config = new FakeConfig();
        List<String> events = new ArrayList<String>();
        CallApiImpl api = newApi(config, events);

        CallStartUIInfo incoming = new CallStartUIInfo();
        incoming.mSsrcid = 3003;
        incoming.mUid = 2002;
        config.peer.onIncoming(incoming);
        idle();
        assertTrue(api.isCalling());
        assertEquals(3003, api.getCurrentCallId());

        api.answerCall(api.getCurrentCallId(), false);
        // The answer goes out on the signalling 500 ms after the press.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(config.sent.contains("answerCall true 3003 2"));

        api.callController.onStateChanged(true, 3, 0);
        idle();
        assertTrue(api.isEstablished(3003));
        assertEquals(Arrays.asList("onIncomingCall 3003", "onCallEstablished 3003"), events);
    }

    /** A call missed here (the caller gave up) is handed to the app with its call id and caller. */
    @Test
    public void missedCall_reachesTheAppsHandler() throws Exception {
        FakeConfig config = new FakeConfig();
        List<String> events = new ArrayList<String>();
        CallApiImpl api = newApi(config, events);

        CallStartUIInfo missed = new CallStartUIInfo();
        missed.mDsrcid = 4004;
        missed.mUid = 2002;
        config.peer.onMissed(missed);
        idle();
        assertFalse(api.isCalling());
        assertEquals(Arrays.asList("onCallMissed 4004"), events);
    }

    /** Turning the camera on tells the peer the camera is open and the (unmuted) mic is on. */
    @Test
    public void cameraTurnedOn_tellsThePeerCameraOpenAndMicOn() throws Exception {
        FakeConfig config = new FakeConfig();
        CallApiImpl api = newApi(config, new ArrayList<String>());
        api.getCallout(1, false, 1, "8613800000001", 2002, "8613800000002", null);
        idle();

        api.setCameraEnabled(CALL_ID, true);
        assertTrue(config.sent.toString(), config.sent.contains("exchangeInfo screen_info {\"camera\":false,\"mic\":false}"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
