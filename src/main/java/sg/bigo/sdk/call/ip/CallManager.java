package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.engine.CallEngine;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.PAlerting;
import sg.bigo.sdk.call.proto.PAnswerCall;
import sg.bigo.sdk.call.proto.PCallInfo;
import sg.bigo.sdk.call.proto.PCheckConnection;
import sg.bigo.sdk.call.proto.PExChangeInfo;
import sg.bigo.sdk.call.proto.PStartCall;
import sg.bigo.sdk.call.proto.PStartCallResAck;
import sg.bigo.sdk.call.proto.PStopCall;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.stat.CallStatPacket;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.svcapi.stat.ConnStatsSender;

/**
 * The call service's side of app-to-app calls: it runs one call at a time (a SignalSession with
 * its CallSignaling), turns the app's requests (CallService) into signalling messages and the
 * peer's forwarded messages (uri 2340, service type 36) into the app's call events.
 */
public class CallManager extends CallService.Stub implements ProtoCallback {
    /** Uri of the call stat packet. */
    static final int CALL_STAT_URI = 1051165;
    /** Reason of a call ended by this side in the ordinary way. */
    static final int STATUS_STOPPED = 5632;
    /** A peer that answers no connection check for this long (all resends of one) is lost. */
    static final long PEER_LOST_MS = PacketResender.RESEND_INTERVAL_MS * (PacketResender.MAX_RESENDS + 1);

    /** What the service gives the calls: the phone number of a uid. */
    public interface Listener {
        void onFetchUserInfo(int uid, UserInfoCallback callback);
    }

    /** The answer of a user-info fetch: the uid's phone number, or null when unknown. */
    public interface UserInfoCallback {
        void onResult(int uid, String phoneNumber);
    }

    /**
     * This side's media settings as sent to the peer: the call info (status code, ssrc, screen
     * size, protocol version) and the decoder, codec, video and extra configs.
     */
    public static class MediaOptions {
        static final int PROTO_VERSION = 1;
        static final int STATUS_OK = 5632;

        public final PCallInfo callInfo = new PCallInfo();
        private int decoderCfg;
        private int codecCfg;
        private int videoCfg;
        private int extraCfg;

        MediaOptions() {
            refresh();
        }

        /** Back to the defaults before a new call: no ssrc, status 5632, current version. */
        public void refresh() {
            callInfo.ssrcId = 0;
            callInfo.statusCode = STATUS_OK;
            callInfo.protoVersion = PROTO_VERSION;
        }

        public void setSsrcId(int ssrcId) {
            callInfo.ssrcId = ssrcId;
        }

        public void setStatusCode(int statusCode) {
            callInfo.statusCode = statusCode;
        }

        public int getDecoderCfg() {
            return decoderCfg;
        }

        public int getCodecCfg() {
            return codecCfg;
        }

        public int getVideoCfg() {
            return videoCfg;
        }

        public int getExtraCfg() {
            return extraCfg;
        }
    }

    private final Context context;
    private final UserConfig svc;
    private final SdkConnection connection;
    private final CallEngine engine;
    private final CallConfig ssrcSource;
    private final ConnStatsSender statsSender;
    private final MediaOptions options = new MediaOptions();
    private volatile SignalSession current;
    private CallEvents.CallEventListener callListener;
    private Listener listener;
    private int rtt;
    private long checkSentTime;

    public CallManager(Context context, UserConfig svc, SdkConnection connection, CallEngine engine,
            CallConfig ssrcSource, ConnStatsSender statsSender) {
        this.context = context.getApplicationContext();
        this.svc = svc;
        this.connection = connection;
        this.engine = engine;
        this.ssrcSource = ssrcSource;
        this.statsSender = statsSender;
        connection.registerCallback(2340, this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Ends the running call, if any. */
    public void stop() {
        SignalSession session = current;
        if (session != null) {
            session.stopCall(STATUS_STOPPED, true);
        }
    }

    SignalSession getCurrentSession() {
        return current;
    }

    private boolean isBusy() {
        SignalSession session = current;
        return session != null && session.getState() != SignalSession.STATE_ENDED
                && session.getState() != SignalSession.STATE_IDLE;
    }

    private SignalSession newSession(CallDirection direction, boolean byAccount) {
        SignalSession session = new SignalSession(this, new PacketResender(connection), direction, byAccount);
        session.signaling = new CallSignaling(session, svc, connection, engine, options);
        if (!isBusy()) {
            checkSentTime = 0;
        }
        return session;
    }

    int newSsrcId() {
        try {
            return ssrcSource.genCallSsrcId();
        } catch (RemoteException e) {
            return (int) (System.currentTimeMillis() / 1000);
        }
    }

    /** The last round trip to the peer measured with PCheckConnection, in ms. */
    int getRtt() {
        return rtt;
    }

    void reportStat(int ssrcId, int eventType) {
        CallEvents.CallEventListener l = callListener;
        if (l != null) {
            try {
                l.onEventReport(ssrcId, eventType, SystemClock.elapsedRealtime());
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onEventReport failed", e);
            }
        }
    }

    /** Without a listener the number is unknown (null). */
    void fetchUserInfo(int uid, UserInfoCallback callback) {
        Listener l = listener;
        if (l != null) {
            l.onFetchUserInfo(uid, callback);
        } else {
            callback.onResult(uid, null);
        }
    }

    void updateIncomingCall(int uid, CallRecord record) {
        CallEvents.CallEventListener l = callListener;
        if (l == null) {
            return;
        }
        try {
            l.onIncoming(toStartUIInfo(record));
        } catch (RemoteException e) {
            LogHelper.warning("sdk-call", "onIncoming failed", e);
        }
    }

    void updateMsList(CallRecord record) {
        CallEvents.CallEventListener l = callListener;
        PYYMediaServerInfo own = ownMsInfo(record);
        if (l == null || own == null) {
            return;
        }
        own.mMediaProxyInfo = record.mediaProxyInfo;
        own.mVideoProxyInfo = record.videoProxyInfo;
        try {
            l.onRegetMediaServer(record.sid, own);
        } catch (RemoteException e) {
            LogHelper.warning("sdk-call", "onRegetMediaServer failed", e);
        }
    }

    void onCallConfigs(int ssrcId, MssdkCallConfigsInfo info) {
        CallEvents.CallEventListener l = callListener;
        if (l != null) {
            try {
                l.onConfig(info);
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onConfig failed", e);
            }
        }
    }

    private PYYMediaServerInfo ownMsInfo(CallRecord record) {
        for (PYYMediaServerInfo info : record.msInfos) {
            if (info.mSrcId == svc.getUid()) {
                return info;
            }
        }
        return null;
    }

    private static CallStartUIInfo toStartUIInfo(CallRecord record) {
        CallStartUIInfo info = new CallStartUIInfo();
        info.mSsrcid = record.ssrcId;
        info.mDsrcid = record.dsrcId;
        info.mUid = record.remoteUid;
        info.mInitCalltype = record.mediaType;
        info.mCallerExtras = record.callerExtras;
        info.mCallMode = record.callMode;
        return info;
    }

    /** Media may start: the app gets this side's media servers. */
    void startMedia(SignalSession session) {
        CallEvents.CallEventListener l = callListener;
        PYYMediaServerInfo own = ownMsInfo(session.record);
        if (l == null || own == null) {
            return;
        }
        CallStartAVInfo info = new CallStartAVInfo();
        info.mSSrcId = session.getSsrcId();
        info.mSid = session.record.sid;
        info.mReqTs = session.joinChannelTime;
        info.mResTs = session.channelResTime;
        info.mPeerUVersion = session.record.peerProtoVersion;
        info.mPeerMediaFeatureMask = session.record.peerFeatureMask;
        info.mPeerPlatform = session.record.peerPlatform;
        try {
            l.onStartAV(info, own);
        } catch (RemoteException e) {
            LogHelper.warning("sdk-call", "onStartAV failed", e);
        }
        // The media settings the server keeps for this call reach the app through onConfig.
        MssdkCallConfigsInfo cfg = new MssdkCallConfigsInfo();
        cfg.ssrcid = session.getSsrcId();
        session.signaling.requestMssdkCallConfigs(cfg);
    }

    void onSessionEnded(SignalSession session, int reason, boolean isIdle, boolean byPeer) {
        CallEvents.CallEventListener l = callListener;
        if (l == null) {
            return;
        }
        CallEndInfo info = new CallEndInfo();
        info.mReason = reason;
        info.mFromUid = byPeer ? session.record.remoteUid : svc.getUid();
        info.mSSrcId = session.getSsrcId();
        info.mTimeStamp = System.currentTimeMillis();
        info.mAllEnd = true;
        info.mRecvPStopCall = byPeer;
        try {
            l.onEnd(info);
        } catch (RemoteException e) {
            LogHelper.warning("sdk-call", "onEnd failed", e);
        }
    }

    // ------------------------------------------------------------------ CallService

    @Override
    public int callOut(int callId, String account, String calleeAccount, int modeSelf, int modePeer,
            byte[] alertingMessage, byte[] reserve, CallParams params) {
        if (isBusy()) {
            LogHelper.warn("sdk-call", "callOut while another call runs");
            return 1;
        }
        options.refresh();
        SignalSession session = newSession(CallDirection.OUTGOING, params.mCalleeUid == 0);
        CallRecord record = session.record;
        record.ssrcId = callId;
        record.srcUid = svc.getUid();
        record.remoteUid = params.mCalleeUid;
        record.callerAccount = account;
        record.calleeAccount = calleeAccount;
        record.mediaType = modeSelf;
        record.callMode = params.mCurCallMode;
        record.callerExtras = alertingMessage;
        record.calleeExtras = reserve;
        record.sid = params.mSid;
        record.msInfos.addAll(params.mMsInfos);
        record.uidUsers.addAll(params.mCallUidUser);
        if (record.uidUsers.isEmpty() && params.mCalleeUid != 0) {
            CallUidUser user = new CallUidUser();
            user.uid = params.mCalleeUid;
            user.uidType = 1;
            record.uidUsers.add(user);
        }
        current = session;
        session.setState(SignalSession.STATE_CALLING);
        if (session.signaling.isNeedRequestChannel(record.sid, record.msInfos)) {
            session.signaling.requestChannel(record);
        }
        return 0;
    }

    @Override
    public int answerCall(boolean answer, int callId, int mode) {
        SignalSession session = current;
        if (session == null || session.getSsrcId() != callId || session.getState() != SignalSession.STATE_INCOMING) {
            return 1;
        }
        session.signaling.sendAnswerCall(answer, mode);
        if (answer) {
            session.setState(SignalSession.STATE_TALKING);
        } else {
            session.signaling.sendPLeaveChannel();
            session.setState(SignalSession.STATE_ENDED);
        }
        return 0;
    }

    @Override
    public boolean stopCall(int reason, int ssrcId, boolean isIdle) {
        SignalSession session = current;
        if (session == null || session.getSsrcId() != ssrcId) {
            return false;
        }
        session.stopCall(reason, isIdle);
        return true;
    }

    @Override
    public boolean onUIStarted(int ssrcId) {
        SignalSession session = current;
        return session != null && session.getSsrcId() == ssrcId && session.getState() != SignalSession.STATE_ENDED;
    }

    /** The app's call screen is still there; the peer is asked whether the call still runs. */
    @Override
    public boolean onUIPing(int callId) {
        SignalSession session = current;
        if (session == null || session.getSsrcId() != callId || session.getState() == SignalSession.STATE_ENDED) {
            return false;
        }
        CallEvents.CallEventListener l = callListener;
        long now = SystemClock.elapsedRealtime();
        if (l != null && checkSentTime != 0 && session.getState() != SignalSession.STATE_CALLING
                && now - checkSentTime > PEER_LOST_MS) {
            // The peer answered no check (nor its resends) since it was last heard: it is lost.
            checkSentTime = 0;
            try {
                l.onIdle(callId, session.getDirection() == CallDirection.OUTGOING);
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onIdle failed", e);
            }
            return true;
        }
        if (session.record.remoteUid != 0) {
            if (checkSentTime == 0) {
                checkSentTime = now;
            }
            session.signaling.sendCheckConnection(session.record.remoteUid);
        }
        if (l != null) {
            try {
                l.onPing(callId);
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onPing failed", e);
            }
        }
        return true;
    }

    @Override
    public boolean ackCallMsg(int responseType) {
        LogHelper.verbose("sdk-call", "ackCallMsg type:" + responseType);
        return current != null;
    }

    @Override
    public boolean exchangeInfo(int peerUid, String cmd, String data, int callId) {
        SignalSession session = current;
        if (session == null || session.getSsrcId() != callId) {
            return false;
        }
        Map<Integer, String> infos = new HashMap<Integer, String>();
        infos.put(0, cmd);
        infos.put(1, data);
        session.signaling.sendExChangeInfo(peerUid, infos);
        return true;
    }

    @Override
    public boolean regetMsList(int sid, int callId) {
        SignalSession session = current;
        if (session == null || session.getSsrcId() != callId || session.record.sid != sid) {
            return false;
        }
        session.signaling.sendRegetMsList();
        return true;
    }

    /** The link to the server: whether it is up (no proxy is used). */
    @Override
    public void getLinkInfo(LinkInfo linkInfo) {
        linkInfo.mIsLinkConnected = connection.isConnected();
    }

    @Override
    public void setScreenSize(int width, int height) {
        options.callInfo.width = (short) width;
        options.callInfo.height = (short) height;
    }

    @Override
    public int getDecoderConfig() {
        return options.decoderCfg;
    }

    @Override
    public void setDecoderConfig(int decoderConfig) {
        options.decoderCfg = decoderConfig;
    }

    @Override
    public void setCallListener(CallEvents.CallEventListener listener) {
        this.callListener = listener;
    }

    @Override
    public void sendStat(int type, IPCallStat callStat, IPCallDotStat dotStat) {
        if (callStat == null || statsSender == null) {
            return;
        }
        CallStatPacket packet = new CallStatPacket();
        packet.fillFrom(callStat);
        statsSender.send(packet, CALL_STAT_URI, connection.nextSeqId());
    }

    // ------------------------------------------------------------------ peer messages

    @Override
    public void onPacket(int uri, ByteBuffer buffer, boolean compressed) {
        if (uri != 2340) {
            return;
        }
        ForwardPacket forward = new ForwardPacket();
        try {
            if (compressed) {
                ProtoCodec.readHeader(buffer);
            }
            forward.unmarshall(buffer);
        } catch (InvalidProtocolData e) {
            LogHelper.error("sdk-call", "forwarded call message unmarshall fail.");
            return;
        }
        if (forward.header.serviceType != 36 || forward.payload == null) {
            return;
        }
        ByteBuffer body = ByteBuffer.wrap(forward.payload);
        body.order(ByteOrder.LITTLE_ENDIAN);
        try {
            handlePeerMessage(forward.uri, forward.header.fromUid, body);
        } catch (InvalidProtocolData e) {
            LogHelper.error("sdk-call", "call message " + forward.uri + " unmarshall fail.");
        }
    }

    private void handlePeerMessage(int uri, int fromUid, ByteBuffer body) throws InvalidProtocolData {
        LogHelper.info("sdk-call", "peer message uri:" + uri + " from:" + CallUtils.toUnsignedLong(fromUid));
        if (uri == 6088) {
            PStartCall req = new PStartCall();
            req.unmarshall(body);
            onStartCall(req);
            return;
        }
        SignalSession session = current;
        if (session == null || session.getState() == SignalSession.STATE_ENDED
                || (session.record.remoteUid != 0 && session.record.remoteUid != fromUid)) {
            LogHelper.warn("sdk-call", "peer message uri:" + uri + " for no running call");
            return;
        }
        CallSignaling signaling = session.signaling;
        switch (uri) {
            case 7112: {
                PAlerting req = new PAlerting();
                req.unmarshall(body);
                session.record.dsrcId = req.ssrcId;
                if (session.record.remoteUid == 0) {
                    session.record.remoteUid = fromUid;
                }
                signaling.onPAlertingAck(fromUid);
                session.setState(SignalSession.STATE_ALERTING);
                CallAlertingInfo info = new CallAlertingInfo();
                info.mFromUid = fromUid;
                info.mSSrcId = session.getSsrcId();
                info.mDecoderCfg = req.decoderCfg;
                info.mPeerRTT = req.rtt;
                info.mTimeStamp = System.currentTimeMillis();
                deliverAlerting(info);
                deliverCallStatus(session.getSsrcId(), 1);
                break;
            }
            case 8648:
                signaling.onPStartCallConfirm(fromUid);
                break;
            case 8904:
                signaling.onPStartCallConfirmAck(fromUid);
                break;
            case 6600: {
                PAnswerCall req = new PAnswerCall();
                req.unmarshall(body);
                signaling.onPStartCallRes(fromUid, req.accept, req.callInfo.callType);
                onAnswer(session, fromUid, req);
                break;
            }
            case 7368: {
                PStartCallResAck req = new PStartCallResAck();
                req.unmarshall(body);
                signaling.sendPStartCallRes(req);
                break;
            }
            case 6344: {
                PStopCall req = new PStopCall();
                req.unmarshall(body);
                signaling.sendStopCallAck(req.sid, 0, fromUid);
                session.resender.stopAll();
                boolean missed = session.getState() == SignalSession.STATE_INCOMING;
                boolean talking = session.getState() == SignalSession.STATE_TALKING;
                session.setState(SignalSession.STATE_ENDED);
                if (missed) {
                    deliverMissed(session.record);
                }
                // The peer's ordinary stop of a running call ends it the ordinary way (256), as
                // this side's own hang-up does; a ringing call keeps the peer's reason (missed).
                onSessionEnded(session, talking && req.reason == STATUS_STOPPED ? 256 : req.reason, false, true);
                break;
            }
            case 9160:
                session.resender.stopResend(9160, 6344);
                break;
            case 9416: {
                PCheckConnection req = new PCheckConnection();
                req.unmarshall(body);
                signaling.sendCheckConnectionAck(fromUid);
                break;
            }
            case 9672:
                session.resender.stopResend(9672, 9416);
                if (checkSentTime != 0) {
                    rtt = (int) (SystemClock.elapsedRealtime() - checkSentTime);
                    checkSentTime = 0;
                }
                break;
            case 8136: {
                PExChangeInfo req = new PExChangeInfo();
                req.unmarshall(body);
                signaling.sendExChangeInfoAck(fromUid);
                deliverExchange(session, fromUid, req.infos);
                break;
            }
            case 8392:
                signaling.onExChangeInfoAck(fromUid);
                break;
            default:
                break;
        }
    }

    /** A call from the peer: rings here when free; a busy side refuses it. */
    private void onStartCall(PStartCall req) {
        SignalSession running = current;
        if (running != null && running.getState() != SignalSession.STATE_ENDED
                && running.record.sid == req.sid && running.record.remoteUid == req.fromUid) {
            return;
        }
        SignalSession session = newSession(CallDirection.INCOMING, false);
        CallRecord record = session.record;
        record.sid = req.sid;
        record.srcUid = svc.getUid();
        record.remoteUid = req.fromUid;
        record.dsrcId = req.callInfo.ssrcId;
        record.mediaType = req.callInfo.callType;
        record.callMode = req.callInfo.callMode;
        record.peerProtoVersion = req.callInfo.protoVersion;
        record.peerFeatureMask = req.flags;
        record.peerPlatform = req.callInfo.clientType;
        record.callerExtras = req.callInfo.extras.get(CallExtraKeys.CALLER_EXTRAS);
        record.calleeExtras = req.callInfo.extras.get(CallExtraKeys.CALLEE_EXTRAS);
        if (req.hasMsInfo == 1 && req.msInfo != null) {
            record.msInfos.add(req.msInfo);
        }
        if (isBusy()) {
            session.signaling.onInvalidStartCall(1);
            return;
        }
        current = session;
        session.setState(SignalSession.STATE_INCOMING);
        session.signaling.sendPAlerting();
        updateIncomingCall(record.remoteUid, record);
    }

    private void onAnswer(SignalSession session, int fromUid, PAnswerCall req) {
        CallEvents.CallEventListener l = callListener;
        try {
            if (req.accept) {
                session.setState(SignalSession.STATE_TALKING);
                if (l != null) {
                    CallAcceptInfo info = new CallAcceptInfo();
                    info.mAccept = true;
                    info.mFromUid = fromUid;
                    info.mSSrcId = session.getSsrcId();
                    info.mRemoteW = req.callInfo.width;
                    info.mRemoteH = req.callInfo.height;
                    info.mCallAcceptType = req.callInfo.callType;
                    info.mTimeStamp = System.currentTimeMillis();
                    l.onAccept(info);
                }
            } else {
                session.signaling.sendPLeaveChannel();
                session.setState(SignalSession.STATE_ENDED);
                if (l != null) {
                    CallRejectInfo info = new CallRejectInfo();
                    info.mReason = req.callInfo.statusCode;
                    info.mFromUid = fromUid;
                    info.mSSrcId = session.getSsrcId();
                    info.mTimeStamp = System.currentTimeMillis();
                    l.onReject(info);
                }
            }
        } catch (RemoteException e) {
            LogHelper.warning("sdk-call", "answer event failed", e);
        }
    }

    /** The caller hung up while the call rang here. */
    private void deliverMissed(CallRecord record) {
        CallEvents.CallEventListener l = callListener;
        if (l != null) {
            try {
                l.onMissed(toStartUIInfo(record));
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onMissed failed", e);
            }
        }
    }

    /** Whether the callee was reached (bit 0); no switch of the call mode is asked for. */
    private void deliverCallStatus(int ssrcId, int status) {
        CallEvents.CallEventListener l = callListener;
        if (l != null) {
            try {
                l.onCallStatus(ssrcId, status, false);
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onCallStatus failed", e);
            }
        }
    }

    private void deliverAlerting(CallAlertingInfo info) {
        CallEvents.CallEventListener l = callListener;
        if (l != null) {
            try {
                l.onAlerting(info);
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onAlerting failed", e);
            }
        }
    }

    private void deliverExchange(SignalSession session, int fromUid, Map<Integer, String> infos) {
        CallEvents.CallEventListener l = callListener;
        if (l != null) {
            CallExChangeInfo info = new CallExChangeInfo();
            info.mFromUid = fromUid;
            info.mSSrcId = session.getSsrcId();
            info.mInfo = infos;
            try {
                l.onExchange(info);
            } catch (RemoteException e) {
                LogHelper.warning("sdk-call", "onExchange failed", e);
            }
        }
    }
}
