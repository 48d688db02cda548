package sg.bigo.sdk.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.ip.CallEvents;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.pstn.IPSTNCallListener;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.PAlerting;
import sg.bigo.sdk.call.proto.PAnswerCall;
import sg.bigo.sdk.call.proto.PChannelRes;
import sg.bigo.sdk.call.proto.PLeaveChannel;
import sg.bigo.sdk.call.proto.PRequestChannel;
import sg.bigo.sdk.call.proto.PStartCall;
import sg.bigo.sdk.call.proto.PCheckConnectionAck;
import sg.bigo.sdk.call.proto.PStopCall;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.svcapi.stat.ConnStatsHook;
import sg.bigo.svcapi.stat.ConnStatsSender;

/**
 * The call service's signalling over a fake server link: calling out, being called, the channel
 * request, and a PSTN call placed through the call engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallServiceImplTest {
    private static final int MY_UID = 11;
    private static final int PEER_UID = 22;

    /** The link to the server: records what is sent, hands packets to the registered handlers. */
    static class FakeLink implements SdkConnection {
        final List<ByteBuffer> sent = new ArrayList<ByteBuffer>();
        final Map<Integer, List<ProtoCallback>> handlers = new HashMap<Integer, List<ProtoCallback>>();
        int seq = 100;

        public boolean isConnected() {
            return true;
        }

        public boolean send(ByteBuffer packet) {
            sent.add(packet);
            return true;
        }

        public void send(ByteBuffer packet, int resUri) {
            sent.add(packet);
        }

        public void registerHandler(int uri, ProtoCallback handler) {
            if (!handlers.containsKey(uri)) {
                handlers.put(uri, new ArrayList<ProtoCallback>());
            }
            handlers.get(uri).add(handler);
        }

        public void unregisterHandler(int uri, ProtoCallback handler) {
        }

        public int nextSequence() {
            return ++seq;
        }

        public int getUid() {
            return MY_UID;
        }

        void deliver(int uri, Marshallable body) {
            for (ProtoCallback handler : handlers.get(uri)) {
                handler.onData(uri, ProtoCodec.encode(uri, body), true);
            }
        }

        /** The uri of each packet sent: the inner uri of forwarded ones, else the outer. */
        List<Integer> uris() throws Exception {
            List<Integer> uris = new ArrayList<Integer>();
            for (ByteBuffer packet : sent) {
                uris.add(peel(packet).uri);
            }
            return uris;
        }

        ForwardPacket peel(ByteBuffer packet) throws Exception {
            ByteBuffer bb = packet.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            bb.rewind();
            ProtoCodec.readHeader(bb);
            ForwardPacket forward = new ForwardPacket();
            int uri = ProtoCodec.readUri(packet);
            if (uri == 2340) {
                forward.unmarshall(bb);
            } else {
                forward.uri = uri;
                forward.payload = new byte[bb.remaining()];
                bb.get(forward.payload);
            }
            return forward;
        }
    }

    private FakeLink link;
    private CallServiceImpl impl;
    private CallService service;
    private final List<Object[]> events = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        link = new FakeLink();
        UserConfig config = (UserConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UserConfig.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getUid")) {
                            return MY_UID;
                        }
                        Class<?> type = method.getReturnType();
                        return type == int.class ? 0 : type == boolean.class ? false : type == long.class ? 0L
                                : type == short.class ? (short) 0 : type == byte.class ? (byte) 0 : null;
                    }
                });
        ConnStatsSender stats = new ConnStatsSender() {
            public void send(Marshallable stats, int service, int seq) {
            }

            public void addHook(ConnStatsHook hook) {
            }
        };
        impl = new CallServiceImpl(RuntimeEnvironment.getApplication(), config, link, stats);
        service = impl.getCallService();
        service.setCallListener((CallEvents.CallEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CallEvents.CallEventListener.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        events.add(new Object[]{method.getName(), args == null ? null : args[0]});
                        return null;
                    }
                }));
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<String>();
        for (Object[] event : events) {
            if (!event[0].equals("onEventReport")) {
                names.add((String) event[0]);
            }
        }
        return names;
    }

    private Object lastEvent(String name) {
        Object found = null;
        for (Object[] event : events) {
            if (event[0].equals(name)) {
                found = event[1];
            }
        }
        return found;
    }

    private static PYYMediaServerInfo msInfo(int uid) {
        PYYMediaServerInfo info = new PYYMediaServerInfo();
        info.mSrcId = uid;
        info.mCookie = new byte[]{1};
        return info;
    }

    private void fromPeer(int uri, Marshallable body) {
        ForwardPacket forward = new ForwardPacket();
        forward.header.serviceType = 36;
        forward.header.fromUid = PEER_UID;
        forward.header.toUid = MY_UID;
        forward.uri = uri;
        ByteBuffer bb = ByteBuffer.allocate(body.size()).order(ByteOrder.LITTLE_ENDIAN);
        body.marshall(bb);
        forward.payload = bb.array();
        link.deliver(2340, forward);
    }

    private int count(int uri) throws Exception {
        int n = 0;
        for (int u : link.uris()) {
            if (u == uri) {
                n++;
            }
        }
        return n;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void callOut_pagesPeer_thenAlertingConfirmsAndAnswerConnects() throws Exception {
        CallParams params = new CallParams();
        params.mCalleeUid = PEER_UID;
        params.mSid = 55;
        params.mMsInfos.add(msInfo(MY_UID));
        params.mMsInfos.add(msInfo(PEER_UID));

        assertEquals(0, service.callOut(700, "me", "peer", 0, 0, null, null, params));
        // The servers are held already: media starts and the peer is paged at once.
        assertEquals(1, count(6088));
        assertEquals(1, ((PStartCall) decode(6088, new PStartCall())).hasMsInfo);
        assertEquals("onStartAV", eventNames().get(0));
        // A second call is refused while this one runs.
        assertEquals(1, service.callOut(701, "me", "other", 0, 0, null, null, new CallParams()));

        // Unanswered, the page is resent; the peer's alerting stops that and is confirmed.
        idleFor(2000);
        assertEquals(2, count(6088));
        PAlerting alerting = new PAlerting();
        alerting.ssrcId = 9;
        fromPeer(7112, alerting);
        assertEquals(1, count(8648));
        assertTrue(eventNames().contains("onAlerting"));
        idleFor(4000);
        assertEquals(2, count(6088));

        PAnswerCall answer = new PAnswerCall();
        answer.accept = true;
        fromPeer(6600, answer);
        assertEquals(1, count(7368));
        assertTrue(eventNames().contains("onAccept"));

        assertTrue(service.stopCall(5632, 700, false));
        assertEquals(1, count(6344));
        assertEquals(1, count(PLeaveChannel.URI));
        assertFalse(((CallEndInfo) lastEvent("onEnd")).mRecvPStopCall);
    }

    @Test
    public void incomingCall_ringsAndEndsWhenPeerStops_busySideRefusesAnother() throws Exception {
        PStartCall call = new PStartCall();
        call.fromUid = PEER_UID;
        call.sid = 66;
        call.callInfo.ssrcId = 5;
        call.callInfo.extras.put(CallExtraKeys.CALLER_EXTRAS, "{}".getBytes());
        fromPeer(6088, call);

        assertEquals(1, count(7112));
        CallStartUIInfo incoming = (CallStartUIInfo) lastEvent("onIncoming");
        assertEquals(PEER_UID, incoming.mUid);
        assertEquals(5, incoming.mDsrcid);

        // Another caller while this one rings is refused.
        call.fromUid = PEER_UID + 1;
        call.sid = 67;
        fromPeer(6088, call);
        assertEquals(1, count(6600));

        assertEquals(0, service.answerCall(true, incoming.mSsrcid, 0));
        assertEquals(2, count(6600));

        PStopCall stop = new PStopCall();
        stop.sid = 66;
        stop.reason = 3;
        fromPeer(6344, stop);
        assertEquals(1, count(9160));
        CallEndInfo end = (CallEndInfo) lastEvent("onEnd");
        assertTrue(end.mRecvPStopCall);
        assertEquals(3, end.mReason);
        assertEquals(1, service.answerCall(true, incoming.mSsrcid, 0));
    }

    @Test
    public void ringingCallStoppedByCaller_isMissed_andAPeerAnsweringNoCheckIsLost() throws Exception {
        PStartCall call = new PStartCall();
        call.fromUid = PEER_UID;
        call.sid = 66;
        call.callInfo.ssrcId = 5;
        call.callInfo.extras.put(CallExtraKeys.CALLER_EXTRAS, "{}".getBytes());
        fromPeer(6088, call);
        CallStartUIInfo ringing = (CallStartUIInfo) lastEvent("onIncoming");
        // The call screen's ping is answered, and the peer is asked whether the call still runs.
        assertTrue(service.onUIPing(ringing.mSsrcid));
        assertEquals(ringing.mSsrcid, lastEvent("onPing"));
        assertEquals(1, count(9416));

        PStopCall stop = new PStopCall();
        stop.sid = 66;
        fromPeer(6344, stop);
        List<String> names = eventNames();
        assertTrue(names.indexOf("onMissed") >= 0 && names.indexOf("onMissed") < names.lastIndexOf("onEnd"));
        assertEquals(5, ((CallStartUIInfo) lastEvent("onMissed")).mDsrcid);

        // An answered call: a peer answering its checks stays, one answering none is lost.
        events.clear();
        call.sid = 67;
        fromPeer(6088, call);
        int ssrc = ((CallStartUIInfo) lastEvent("onIncoming")).mSsrcid;
        assertEquals(0, service.answerCall(true, ssrc, 0));
        assertTrue(service.onUIPing(ssrc));
        fromPeer(9672, new PCheckConnectionAck());
        idleFor(13000);
        assertTrue(service.onUIPing(ssrc));
        assertFalse(eventNames().contains("onIdle"));
        idleFor(13000);
        assertTrue(service.onUIPing(ssrc));
        assertEquals(ssrc, lastEvent("onIdle"));
        assertFalse(eventNames().contains("onMissed"));
    }

    @Test
    public void callOut_withoutServers_requestsChannel_andFailsWhenRefused() throws Exception {
        CallParams params = new CallParams();
        params.mCalleeUid = PEER_UID;
        assertEquals(0, service.callOut(800, "me", "peer", 0, 0, null, null, params));
        assertEquals(1, count(PRequestChannel.URI));
        PRequestChannel req = new PRequestChannel();
        req.unmarshall(ByteBuffer.wrap(link.peel(link.sent.get(0)).payload).order(ByteOrder.LITTLE_ENDIAN));

        PChannelRes res = new PChannelRes();
        res.seqId = req.seqId;
        res.resCode = 0;
        res.sid = 77;
        res.msInfos.add(msInfo(MY_UID));
        res.msInfos.add(msInfo(PEER_UID));
        link.deliver(PChannelRes.URI, res);
        assertEquals("onStartAV", eventNames().get(0));
        assertEquals(1, count(6088));
        assertTrue(service.stopCall(5632, 800, false));

        events.clear();
        assertEquals(0, service.callOut(801, "me", "peer", 0, 0, null, null, params));
        res.seqId = ((PRequestChannel) lastRequest()).seqId;
        res.resCode = 13;
        res.msInfos.clear();
        link.deliver(PChannelRes.URI, res);
        // Refused by the server on a working link.
        assertEquals(28416, ((CallEndInfo) lastEvent("onEnd")).mReason);
    }

    @Test
    public void pstnCall_throughEngine_givesResultOrFailsOnTimeout() throws Exception {
        final List<String> results = new ArrayList<String>();
        IPSTNCallListener listener = new IPSTNCallListener.Stub() {
            public void onCallFailed(String callId) {
                results.add("failed " + callId);
            }

            public void onCallResult(String callId, CallParams params) {
                results.add("result " + callId + " sid " + params.mSid);
            }
        };
        impl.getPstnCallManager().startPstn2PstnCall(3, "c1", new CallParams(), listener);
        PChannelRes res = new PChannelRes();
        res.seqId = ((PRequestChannel) lastRequest()).seqId;
        res.sid = 91;
        link.deliver(PChannelRes.URI, res);
        assertEquals("result c1 sid 91", results.get(0));

        impl.getPstnCallManager().startPstn2PstnCall(3, "c2", new CallParams(), listener);
        idleFor(20000);
        assertEquals("failed c2", results.get(1));
        // A late answer finds nobody waiting.
        res.seqId = ((PRequestChannel) lastRequest()).seqId;
        link.deliver(PChannelRes.URI, res);
        assertEquals(2, results.size());
    }

    private Marshallable decode(int uri, Marshallable into) throws Exception {
        for (ByteBuffer packet : link.sent) {
            ForwardPacket forward = link.peel(packet);
            if (forward.uri == uri) {
                into.unmarshall(ByteBuffer.wrap(forward.payload).order(ByteOrder.LITTLE_ENDIAN));
                return into;
            }
        }
        return null;
    }

    private Marshallable lastRequest() throws Exception {
        PRequestChannel req = null;
        for (ByteBuffer packet : link.sent) {
            ForwardPacket forward = link.peel(packet);
            if (forward.uri == PRequestChannel.URI) {
                req = new PRequestChannel();
                req.unmarshall(ByteBuffer.wrap(forward.payload).order(ByteOrder.LITTLE_ENDIAN));
            }
        }
        return req;
    }
}
