package sg.bigo.sdk.call.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.sdk.call.stat.PSTNCallStat;

/**
 * An app-to-app call through IpCallController, from dialling to hang-up, and the ways the
 * signalling ends a call early.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IpCallControllerTest {
    private static final int CALL_ID = 1001;
    private static final int PEER_UID = 2002;

    private FakeService service;
    private IpCallController controller;
    private final List<IPCallStat> hangupStats = new ArrayList<IPCallStat>();
    private final List<String> events = new ArrayList<String>();

    /** The signalling service: accepts every request and records what the controller sends. */
    static class FakeService implements CallService {
        int callOutResult = 0;
        CallEvents.CallEventListener listener;
        final List<String> sent = new ArrayList<String>();

        public int callOut(int callId, String account, String callee, int modeSelf, int modePeer, byte[] msg,
                byte[] reserve, CallParams params) {
            sent.add("callOut " + callId + " " + callee);
            return callOutResult;
        }

        public int answerCall(boolean answer, int callId, int mode) {
            sent.add("answer " + answer);
            return 0;
        }

        public boolean stopCall(int reason, int ssrcId, boolean isIdle) {
            sent.add("stop " + reason + " " + ssrcId);
            return true;
        }

        public boolean onUIStarted(int ssrcId) {
            return true;
        }

        public android.os.IBinder asBinder() {
            return null;
        }

        public boolean onUIPing(int callId) {
            return true;
        }

        public boolean ackCallMsg(int responseType) {
            return true;
        }

        public boolean exchangeInfo(int peerUid, String cmd, String data, int callId) {
            return true;
        }

        public boolean regetMsList(int sid, int callId) {
            return true;
        }

        public void getLinkInfo(LinkInfo linkInfo) {
            linkInfo.mIsLinkConnected = true;
        }

        public void setScreenSize(int width, int height) {
        }

        public int getDecoderConfig() {
            return 0;
        }

        public void setDecoderConfig(int decoderConfig) {
        }

        public void setCallListener(CallEvents.CallEventListener l) {
            listener = l;
        }

        public void sendStat(int type, IPCallStat callStat, IPCallDotStat dotStat) {
        }
    }

    @Before
    public void setUp() {
        service = new FakeService();
        CallInfo2 me = new CallInfo2() {
            public int getUid() {
                return 1;
            }

            public int getAppId() {
                return 18;
            }

            public long getSessionId() {
                return 0;
            }
        };
        CallStatManager stats = new CallStatManager(RuntimeEnvironment.getApplication(),
                new CallStatManager.CallStatListener() {
                    public void onPstnCallStat(PSTNCallStat stat) {
                    }

                    public void onCallStat(int type, IPCallStat callStat, IPCallDotStat dotStat) {
                        if (type == 2) {
                            hangupStats.add(callStat);
                        }
                    }
                }, me);
        controller = new IpCallController(RuntimeEnvironment.getApplication(), stats, service, me);
    }

    private CallHandle dial() {
        CallParams params = new CallParams();
        params.mCurCallMode = 1;
        params.mCallerAccount = "8613800000001";
        params.mCalleeAccount = "8613800000002";
        params.mCalleeUid = PEER_UID;
        CallHandle call = controller.makeOutgoingCall(CALL_ID, null, new byte[0], params, CallType.AUDIO_ONLY,
                CallType.AUDIO_ONLY);
        if (call != null) {
            call.setCallListener((CallSessionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {CallSessionListener.class}, new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            events.add(method.getName());
                            return null;
                        }
                    }));
        }
        idle();
        return call;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CallAlertingInfo alerting(int ssrcId) {
        CallAlertingInfo info = new CallAlertingInfo();
        info.mSSrcId = ssrcId;
        info.mFromUid = PEER_UID;
        return info;
    }

    private static CallAcceptInfo accepted(int ssrcId) {
        CallAcceptInfo accept = new CallAcceptInfo();
        accept.mSSrcId = ssrcId;
        accept.mCallAcceptType = 1;
        return accept;
    }

    @Test
    public void appToAppCall_dialAlertAcceptEstablishHangup() throws Exception {
        CallHandle call = dial();
        assertNotNull(call);
        assertEquals(CallState.INITIATING, call.getCallState());
        assertEquals("callOut " + CALL_ID + " 8613800000002", service.sent.get(0));

        service.listener.onAlerting(alerting(CALL_ID));
        idle();
        assertEquals(CallState.ALERTING, call.getCallState());

        service.listener.onAccept(accepted(CALL_ID));
        idle();
        assertEquals(CallState.CONNECTING, call.getCallState());

        // The media link reports itself connected (status 3).
        controller.onStateChanged(true, 3, 0);
        assertEquals(CallState.ESTABLISHED, call.getCallState());

        call.hangup();
        assertEquals(CallState.TERMINATED, call.getCallState());
        assertEquals(256, call.getEndReason());
        assertTrue(service.sent.contains("stop 5632 " + CALL_ID));
        assertTrue(events.containsAll(java.util.Arrays.asList("onCallAlerting", "onCallAccept", "onCallEstablished")));
        assertEquals(1, hangupStats.size());
        assertEquals(256, hangupStats.get(0).stopReason);
    }

    @Test
    public void peerReject_endsCallWithItsReason() throws Exception {
        CallHandle call = dial();
        CallRejectInfo reject = new CallRejectInfo();
        reject.mSSrcId = CALL_ID;
        reject.mReason = 2560;
        service.listener.onReject(reject);
        idle();

        assertEquals(CallState.TERMINATED, call.getCallState());
        assertEquals(2560, call.getEndReason());
        assertTrue(events.contains("onCallEnd"));
        assertTrue(service.sent.contains("stop 5632 " + CALL_ID));
    }

    @Test
    public void peerOffline_timeoutEndsUnansweredCall() {
        CallHandle call = dial();
        controller.startCallOutPeerOfflineMonitor(CALL_ID, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        assertEquals(CallState.TERMINATED, call.getCallState());
        assertEquals(10496, call.getEndReason());
        assertTrue(events.contains("onCallEnd"));
    }

    @Test
    public void mediaLostForEightSeconds_endsTheCall() throws Exception {
        CallHandle call = dial();
        service.listener.onAccept(accepted(CALL_ID));
        idle();
        controller.onStateChanged(true, 3, 0);

        // The media link reports itself disconnected (status 1) and never comes back.
        controller.onStateChanged(true, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);

        assertEquals(CallState.TERMINATED, call.getCallState());
        assertEquals(4096, call.getEndReason());
    }

    @Test
    public void messagesOfAnotherCall_areIgnored() throws Exception {
        CallHandle call = dial();
        service.listener.onAlerting(alerting(CALL_ID + 1));
        idle();
        assertEquals(CallState.INITIATING, call.getCallState());
    }

    @Test
    public void refusedCallOut_placesNoCall() {
        service.callOutResult = 1;
        assertNull(dial());
    }
}
