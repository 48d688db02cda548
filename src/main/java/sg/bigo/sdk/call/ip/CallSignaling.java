/*
 * Runs the signaling for one call session. Channel setup goes through the CallEngine, whose
 * asynchronous results are dropped once the session is no longer current. Peer-to-peer call
 * messages (start, alerting, confirm, answer, stop, info exchange, connection checks) are wrapped
 * in ForwardPackets and sent over the SdkConnection. Every peer message passes through
 * dispatchByPcsForwardToPeer, which also registers the encoded packet with the session's resender
 * under its uri, so the handlers for incoming replies cancel retries by calling stopResend. The
 * shared state is the session's CallRecord (sid, msInfos, uidUsers, ssrcId, dsrcId) and the
 * MediaOptions callInfo object, whose ssrc id and status code some senders set just for one
 * dispatch and then reset.
 */
package sg.bigo.sdk.call.ip;

import android.os.SystemClock;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.engine.CallEngine;
import sg.bigo.sdk.call.engine.CallRequestCallback;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.PAlerting;
import sg.bigo.sdk.call.proto.PAnswerCall;
import sg.bigo.sdk.call.proto.PCheckConnection;
import sg.bigo.sdk.call.proto.PCheckConnectionAck;
import sg.bigo.sdk.call.proto.PExChangeInfo;
import sg.bigo.sdk.call.proto.PExChangeInfoAck;
import sg.bigo.sdk.call.proto.PStartCall;
import sg.bigo.sdk.call.proto.PStartCallConfirm;
import sg.bigo.sdk.call.proto.PStartCallConfirmAck;
import sg.bigo.sdk.call.proto.PStartCallResAck;
import sg.bigo.sdk.call.proto.PStopCall;
import sg.bigo.sdk.call.proto.PStopCallAck;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.proto.forward.ForwardHeader;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.svcapi.util.MainThread;

/**
 * Holds no call state of its own; every method reads and writes the session's record. Channel
 * callbacks are always checked against the manager's current session before they act.
 */
class CallSignaling {

    /**
     * The session this signaling serves; its record is the shared call data and its callManager
     * supplies current-session lookups, ssrc ids and stat reporting.
     */
    final SignalSession session;
    final UserConfig svc;

    /**
     * Supplies fresh sequence numbers for channel requests and forward headers, reports
     * connectivity when a channel request fails, and is the transport used by sendToPcs.
     */
    final SdkConnection seqProvider;
    /**
     * Performs the channel request, join, leave, media-server refetch and config requests, each
     * answering through a CallRequestCallback.
     */
    final CallEngine channelSender;
    /**
     * Owns the callInfo object that outgoing start, answer and alerting messages reference
     * directly, plus the ssrc id and status code that are set around individual sends.
     */
    final CallManager.MediaOptions protoSender;

    public CallSignaling (SignalSession session, UserConfig svc, SdkConnection seqProvider,
            CallEngine channelSender, CallManager.MediaOptions protoSender) {
        this.session = session;
        this.svc = svc;
        this.seqProvider = seqProvider;
        this.channelSender = channelSender;
        this.protoSender = protoSender;
    }

    /**
     * Returns false when another session has replaced this one in the manager, or when this one is
     * ENDED or IDLE. Each channel callback calls it first, so a late result cannot change a call
     * that has already moved on.
     */
    private boolean isSessionAlive () {
        boolean alive = true;
        SignalSession session = this.session.callManager.getCurrentSession();
        if (this.session != session) {
            alive = false;
            LogHelper.warn("sdk-call", "isSessionAlive false for mCallSession != session");
        } else {
            int state = this.session.getState();
            if (state == SignalSession.STATE_ENDED || state == SignalSession.STATE_IDLE) {
                alive = false;
                LogHelper.warn("sdk-call", "isSessionAlive false for state = " + state);
            }
        }
        return alive;
    }

    /**
     * Asks the engine for a new channel. Role is 2 for a call by account and 1 otherwise. Media
     * type 0 maps to AUDIO_ONLY and any other value maps to AUDIO_VIDEO. Caller, callee and paging
     * users come from the record argument, while the media type is read from the session's own
     * record.
     */
    public void requestChannel (final CallRecord record) {
        final int seq = this.seqProvider.getNextSeq();
        int role = this.session.isCallByAccount() ? 2 : 1;
        CallType callType = this.session.record.mediaType == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;

        CallParams params = new CallParams();
        params.mCallerUid = this.svc.getUid();
        params.mCalleeUid = record.remoteUid;
        params.mCallerAccount = record.callerAccount;
        params.mCalleeAccount = record.calleeAccount;
        params.mCallUidUser.addAll(record.uidUsers);
        this.channelSender.requestCall(seq, role, callType, params, new CallRequestCallback () {
            @Override
            public void onResult (Result result) {
                // Results that arrive after the session ended or was replaced are discarded before
                // any field is read.
                if (!isSessionAlive()) {
                    LogHelper.warn("sdk-call", "ignore sendRequestChannel res.");
                    return;
                }
                int res = result.resCode;
                int sid = result.sid;
                ArrayList<PYYMediaServerInfo> msInfos = result.msInfos;

                // Result code 405 fails the call with 1536 straight away, without looking at the
                // sid or the server list.
                if (res == 405) {
                    session.failCall(1536);
                    return;
                }

                // The request seq is stored only after a successful result. On failure the error
                // depends on the connection: connected with result code 13 gives 28416, connected
                // with any other code gives 2048, and disconnected gives 512.
                if (handleRequestChannelRes(sid, msInfos)) {
                    session.onChannelRequested();
                    session.setRequestSeq(seq);
                } else if (seqProvider.isConnected()) {
                    int error = 2048;
                    if (res == 13) {
                        error = 28416;
                    }
                    session.failCall(error);
                } else {
                    session.failCall(512);
                }
            }
        });
    }

    /**
     * Accepts a channel result only when the sid is nonzero, the list is non-empty and one entry's
     * mSrcId equals our own uid. The sid, the receive time and the whole server list are stored
     * before that own-entry check, so they are kept even when the method returns false.
     */
    public boolean handleRequestChannelRes (int sid, List<PYYMediaServerInfo> msInfos) {
        boolean result = false;

        LogHelper.info("sdk-call", "OnRequestChannelRes sid:" + CallUtils.toUnsignedLong(sid) + " mMsInfos.len=" + (msInfos == null ? 0 : msInfos.size()));
        boolean valid = false;
        if (sid != 0) {
            int size = msInfos == null ? 0 : msInfos.size();
            if (size != 0) {
                valid = true;
                PYYMediaServerInfo msInfo = null;
                session.channelResTime = SystemClock.elapsedRealtime();
                this.session.record.sid = sid;
                this.session.record.msInfos.clear();
                // Keeps the last non-own source id. For example, entries for [own, 77, 88] leave
                // uid at 88.
                int uid = 0;
                int ownUid = this.svc.getUid();
                PYYMediaServerInfo info;
                // Entries that are not PYYMediaServerInfo are skipped, so record.msInfos can end
                // up shorter than the list received.
                for (int i = 0; i < size; ++i) {
                    Object entry = msInfos.get(i);
                    if (entry instanceof PYYMediaServerInfo) {
                        info = (PYYMediaServerInfo) entry;
                        this.session.record.msInfos.add(info);
                        if (info.mSrcId == ownUid) {
                            msInfo = info;
                            LogHelper.debug("sdk-call", "onRequestChannelRes ownUid.");
                        } else {
                            uid = info.mSrcId;
                            LogHelper.debug("sdk-call", "onRequestChannelRes remoteUid(" + CallUtils.toUnsignedLong(uid) + ")");
                        }
                    }
                }
                // For a call by account, the paging list is replaced by one uidType 0 user for the
                // remote uid the server reported, and that uid becomes remoteUid.
                if (this.session.isCallByAccount()) {
                    if (uid != 0) {
                        CallUidUser user = new CallUidUser();
                        user.uid = uid;
                        user.uidType = 0;
                        user.mPagingAccount = this.session.record.calleeAccount;
                        this.session.record.uidUsers.clear();
                        this.session.record.uidUsers.add(user);
                        this.session.record.remoteUid = uid;
                    }
                }
                // Media start and paging both depend on having our own server entry; without it
                // the caller fails the call.
                if (msInfo != null) {
                    this.session.startMedia();
                    this.startPagingCalls();
                    result = true;
                } else {
                    LogHelper.warn("sdk-call", "onRequestChannelRes msinfo == null");
                }
            } 
        }
        if (!valid) {
            LogHelper.warn("sdk-call", "handleRequestChannelRes sid == 0 or objsSize size == 0");
        }
        return result;
    }

    /**
     * Returns true when a channel must still be requested: the sid is 0, the list is null, or the
     * list has no entry for our uid (an empty list counts as that last case). Otherwise it starts
     * media and paging at once using the given list, without copying the sid or list into the
     * record.
     */
    public boolean isNeedRequestChannel (int sid, List<PYYMediaServerInfo> msInfos) {
        boolean needRequest = false;

        boolean valid = false;
        if (sid != 0 && msInfos != null) {
            valid = true;
            PYYMediaServerInfo info = null;
            for (int i = 0; i < msInfos.size(); i++) {
                if (msInfos.get(i).mSrcId == this.svc.getUid()) {
                    info = msInfos.get(i);
                    LogHelper.debug("sdk-call", "isNeedRequestChannel ownUid.");
                } else {
                    LogHelper.debug("sdk-call", "isNeedRequestChannel remoteUid(" + CallUtils.toUnsignedLong(msInfos.get(i).mSrcId) + ")");
                }
            }
            if (info != null) {
                this.session.startMedia();
                this.startPagingCalls();
            } else {
                LogHelper.warn("sdk-call", "isNeedRequestChannel msinfo == null");
                needRequest = true;
            }
        }
        if (!valid) {
            needRequest = true;
            LogHelper.warn("sdk-call", "isNeedRequestChannel sid == " + sid + " msInfos=" + msInfos);
        }
        return needRequest;
    }

    /**
     * Returns true only for a mix: some users, but not all, have uidType 0. For example, three
     * users with one of type 0 gives true, while all of type 0 or none of type 0 gives false.
     */
    private boolean hasPendingPagingUsers () {
        boolean pending = false;

        int size = this.session.record.uidUsers.size();
        int pagingSize = 0;
        for (CallUidUser user : this.session.record.uidUsers) {
            if (user.uidType == 0) {
                pagingSize++;
            }
        }
        if (pagingSize != 0 && size != pagingSize) {
            pending = true;
        }

        return pending;
    }

    /**
     * Sends the paging start later on the main thread, and only if the current session is still
     * CALLING and its ssrc id still equals the one captured when the call was scheduled. This
     * drops paging for a call that was answered, ended or replaced in the meantime.
     */
    private void doStartPagingCall (final int seq, final int uid, final int uri, int delayMs) {
        LogHelper.info("sdk-call", "doStartPagingCall uid(" + CallUtils.toUnsignedLong(uid) + ") uri(" + uri + ") delayMs(" + delayMs + ")");
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run () {
                SignalSession current = session.callManager.getCurrentSession();
                if (current != null 
                        && current.getState() == SignalSession.STATE_CALLING 
                        && current.getSsrcId() == seq) {
                    sendPStartCall(uid, uri);
                }
            }
        }, delayMs);
    }

    /**
     * Pages every user in record.uidUsers. The first non-pending user gets an immediate start on
     * uri 6088. Later non-pending users each take the next paging uri at delays of 3000, 4000,
     * 5000 ms and so on. Pending users (uidType 0 when hasPendingPagingUsers is true) follow on
     * the remaining uris with 2000 ms added.
     */
    private void startPagingCalls () {
        int pageIntervalMs = 3 * 1000;

        boolean pending = this.hasPendingPagingUsers();
        int seq = this.session.record.ssrcId;
        ArrayList<Integer> nonPendingUsers = new ArrayList<Integer>();
        ArrayList<Integer> pendingUsers = new ArrayList<Integer>();
        for (CallUidUser user : this.session.record.uidUsers) {
            if (user.uidType == 0 && pending) {
                pendingUsers.add(user.uid);
            } else {
                nonPendingUsers.add(user.uid);
            }
        }

        // Example: non-pending [A, B, C] and pending [D]. A is sent at once on 6088, B on
        // pagingUris[0] at 3000 ms, C on pagingUris[1] at 4000 ms, and D on pagingUris[2] at 2000
        // + 0 + 3000 = 5000 ms.
        int nonPendingIndex = 0;
        int pendingIndex = 0;
        int index = 0;
        for (Integer uid : nonPendingUsers) {
            if (index == 0) {
                this.sendPStartCall(uid, 6088);
            } else if (index <= MediaServerPicker.pagingUris.length) {
                this.doStartPagingCall(seq, uid, MediaServerPicker.pagingUris[index - 1], 
                        nonPendingIndex * 1000 + pageIntervalMs);
                nonPendingIndex++;
            } else {
                // When there are more users than paging uris, the extra users are not paged and
                // this return also skips the stat report at the end.
                return;
            }
            index++;
        }

        if (pendingUsers.size() > 0 && index <= MediaServerPicker.pagingUris.length) {
            for (Integer uid : pendingUsers) {
                if (index <= MediaServerPicker.pagingUris.length) {
                    this.doStartPagingCall(seq, uid, MediaServerPicker.pagingUris[index - 1], 
                            2 * 1000 + pendingIndex * 1000 + pageIntervalMs);
                    index++;
                    pendingIndex++;
                } else {
                    return;
                }
            }
        }
        this.session.callManager.reportStat(seq, 1);
    }

    /**
     * Joins an existing channel given by record.sid. Unlike requestChannel, the join time and
     * request seq are recorded before the request goes out.
     */
    public void sendJoinChannel (final CallRecord record) {
        LogHelper.info("sdk-call", "sendJoinChannel");
        final int seq = this.seqProvider.getNextSeq();
        CallType callType = this.session.record.mediaType == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;
        this.session.joinChannelTime = SystemClock.elapsedRealtime();
        this.session.setRequestSeq(seq);
        this.channelSender.joinChannel(seq, record.sid, callType, new CallRequestCallback () {
            @Override
            public void onResult (Result result) {
                if (!isSessionAlive()) {
                    LogHelper.warn("sdk-call", "ignore sendJoinChannel res.");
                    return;
                }
                int res = result.resCode;
                int sid = result.sid;
                // The receive time is set for every result code except 13, but success is decided
                // only from the sid and server list.
                if (res != 13) {
                    session.channelResTime = SystemClock.elapsedRealtime();
                }
                ArrayList<PYYMediaServerInfo> msInfos = result.msInfos;

                // A failed join tells the remote side with stop reason 7424 and error 512, then
                // fails the call locally with 2304.
                if (!handleOnJoinChannelRes(sid, msInfos)) {
                    sendStopCallMsg(7424, 512, record.remoteUid);
                    session.failCall(2304);
                }
            }
        });
    }

    /**
     * Looks only at the first list entry and needs a nonzero sid plus a non-empty cookie and a
     * non-null mMediaProxyInfo. On success the record's server list is replaced by that single
     * entry and media starts. Paging is not started here, unlike handleRequestChannelRes.
     */
    private boolean handleOnJoinChannelRes (int sid, List<PYYMediaServerInfo> msInfos) {
        boolean result = false;

        LogHelper.info("sdk-call", "handleOnJoinChannelRes sid:" + CallUtils.toUnsignedLong(sid) + " mMsInfos.len=" + (msInfos == null ? 0 : msInfos.size()));
        boolean valid = false;
        if (sid != 0) {
            int size = msInfos == null ? 0 : msInfos.size();
            if (size != 0) {
                valid = true;
                Object entry = msInfos.get(0);
                PYYMediaServerInfo msInfo = null;
                if (entry instanceof PYYMediaServerInfo) {
                    msInfo = (PYYMediaServerInfo) entry;
                }
                if (sid != 0 && msInfo != null && msInfo.mCookie != null 
                        && msInfo.mCookie.length != 0 
                        && msInfo.mMediaProxyInfo != null 
                        && msInfo.mMediaProxyInfo.size() >= 0) {
                    this.session.record.sid = sid;
                    this.session.record.msInfos.clear();
                    this.session.record.msInfos.add(msInfo);
                    LogHelper.info("sdk-call", "handleOnJoinChannelRes msInfos:" + session.record.msInfos.toString());
                    this.session.startMedia();
                    result = true;
                } else {
                    LogHelper.debug("sdk-call", "handleOnJoinChannelRes mSid == 0 or mMediaProxyInfo empty");
                }
            }
        }
        if (!valid) {
            LogHelper.warn("sdk-call", "handleOnJoinChannelRes res sid == 0 or objsSize size == 0");
        }
        return result;
    }

    /**
     * Updates only the first user whose uid matches. Uri 6088 maps to the resend pair 6088 and
     * 7112. A uri within the pagingUris range maps to itself plus the uri one higher. Any other
     * uri leaves the user's resend uris unchanged. The range test uses the first and last array
     * elements as bounds.
     */
    private void setPagingResendUris (int uid, int proxyUri) {
        for (CallUidUser user : this.session.record.uidUsers) {
            if (user.uid != uid) {
                continue;
            }
            if (proxyUri == 6088) {
                user.mPagingMsgResendReqUri = 6088;
                user.mPagingMsgResendResUri = 7112;
            } else if (proxyUri >= MediaServerPicker.pagingUris[0]
                && proxyUri <= MediaServerPicker.pagingUris[MediaServerPicker.pagingUris.length - 1]) {
                user.mPagingMsgResendReqUri = proxyUri;
                user.mPagingMsgResendResUri = proxyUri + 1;
            }
            break;
        }
    }

    /**
     * Pages one remote user through proxyUri. The record's ssrc id is put on protoSender only for
     * this dispatch and reset to 0 afterwards. If the record holds a server entry for that user,
     * it is attached and hasMsInfo is set to 1.
     */
    private void sendPStartCall (int remoteUid, int proxyUri) {
        LogHelper.info("sdk-call", "SendPStartCall remote:" + CallUtils.toUnsignedLong(remoteUid)
                + " sid:" + CallUtils.toUnsignedLong(session.record.sid) + " appId:" + svc.getAppId() + " w:"
                + (int) protoSender.callInfo.width + " h:" + (int) protoSender.callInfo.height);

        this.protoSender.setSsrcId(this.session.record.ssrcId);

        // remember the uris used to resend paging to this user
        this.setPagingResendUris(remoteUid, proxyUri);

        PStartCall req = new PStartCall();
        req.fromUid = this.session.record.srcUid;
        req.toUid = remoteUid;
        req.hasMsInfo = 0;
        PYYMediaServerInfo ss = null;
        List<PYYMediaServerInfo> list = this.session.record.msInfos;
        if (list != null) {
            for (PYYMediaServerInfo info : list) {
                if (info.mSrcId == remoteUid) {
                    ss = info;
                    break;
                }
            }
        }
        if (ss != null) {
            req.hasMsInfo = 1;
            req.msInfo = ss;
        }
        req.sid = this.session.record.sid;
        // Wall-clock milliseconds are narrowed to int, so only the low 32 bits are sent.
        req.timestamp = (int) System.currentTimeMillis();
        req.flags = 17;
        int mediaType = this.session.record.mediaType;
        // Flags start at 17; media type 2 adds bit 2, which gives 19.
        if (mediaType == 2) {
            req.flags |= 2;
        }

        // callInfo is protoSender's shared object, not a copy. The type, mode, appId, clientType
        // and extras written here stay on it for every later message that uses callInfo.
        req.callInfo = this.protoSender.callInfo;
        req.callInfo.callType = (byte) mediaType;
        req.callInfo.callMode = (byte) this.session.record.callMode;
        req.callInfo.appId = this.svc.getAppId();
        req.callInfo.clientType = 1;
        byte[] callerExtras = this.session.record.callerExtras;
        if (callerExtras != null) {
            req.callInfo.extras.put(CallExtraKeys.CALLER_EXTRAS, callerExtras);
        }
        byte[] calleeExtras = this.session.record.calleeExtras;
        if (calleeExtras != null) {
            req.callInfo.extras.put(CallExtraKeys.CALLEE_EXTRAS, calleeExtras);
        }

        this.dispatchByPcsForwardToPeer(proxyUri, req, remoteUid);

        this.protoSender.setSsrcId(0);
    }

    /**
     * Sends the answer to the remote uid with the record's sid. A rejection first sets status
     * 8704. The ssrc id is switched to dsrcId only when that is nonzero. Both values go back to 0
     * and STATUS_OK after the dispatch, so later messages are not affected.
     */
    public void sendAnswerCall (boolean isAccept, int errCode) {
        LogHelper.info("sdk-call", "AnswerCall accept:" + isAccept + " sid:"
                + CallUtils.toUnsignedLong(this.session.record.sid) + " from:" 
                + CallUtils.toUnsignedLong(this.session.record.srcUid) 
                + " type:" + CallUtils.toUnsignedLong(errCode));
        PAnswerCall req = new PAnswerCall();
        req.accept = isAccept;
        req.sid = this.session.record.sid;
        req.fromUid = this.session.record.srcUid;
        if (!isAccept) {
            this.protoSender.setStatusCode(8704);
        }

        if (this.session.record.dsrcId != 0) {
            this.protoSender.setSsrcId(this.session.record.dsrcId);
        }
        req.callInfo = this.protoSender.callInfo;
        // errCode is written into the shared callInfo's callType and stays there after this call.
        req.callInfo.callType = (byte) errCode;

        this.dispatchByPcsForwardToPeer(6600, req, this.session.record.remoteUid);

        this.protoSender.setSsrcId(0);
        this.protoSender.setStatusCode(CallManager.MediaOptions.STATUS_OK);
        this.session.callManager.reportStat(this.session.getSsrcId(), 25);
    }

    /**
     * Sent on uri 8136. The resender keeps the packet until onExChangeInfoAck cancels it.
     */
    public void sendExChangeInfo (int toUid, Map<Integer, String> infos) {
        LogHelper.info("sdk-call", "exChangeInfo to:" + CallUtils.toUnsignedLong(toUid));

        PExChangeInfo req = new PExChangeInfo();
        req.fromUid = this.session.record.srcUid;
        req.toUid = toUid;
        req.timestamp = (int) System.currentTimeMillis();
        req.infos = infos;

        this.dispatchByPcsForwardToPeer(8136, req, toUid);
    }

    public void sendExChangeInfoAck (int toUid) {
        LogHelper.info("sdk-call", "exChangeInfoAck");

        PExChangeInfoAck req = new PExChangeInfoAck();
        req.fromUid = this.session.record.srcUid;
        req.timestamp = (int) System.currentTimeMillis();

        this.dispatchByPcsForwardToPeer(8392, req, toUid);
    }

    public void onExChangeInfoAck (int toUid) {
        LogHelper.info("sdk-call", "onExChangeInfoAck");
        // Cancels the retries tied to the exchange-info request that sendExChangeInfo registered
        // under 8136.
        this.session.resender.stopResend(8392, 8136);
    }

    /**
     * Makes the same three stopResend calls as onPStartCallRes, but sends no ack and reports no
     * stat. The uid and uri are only logged.
     */
    public void onPStartCallRefused (int uid, int uri) {
        LogHelper.info("sdk-call", "onPStartCallRefused srcUid:" + CallUtils.toUnsignedLong(uid) + " endReason:" + uri);

        this.session.resender.stopResend(7112, 0);
        this.session.resender.stopResend(8904, 8648);
        this.session.resender.stopResend(2, 1);
    }

    public void sendPagingStartReq () {
        // Retries whatever packet was last registered under 6088. Paging sent on other paging uris
        // is registered under its own uri, even though it is forwarded as 6088.
        this.session.resender.resend(6088);
    }

    public void resendPagingMsg (CallUidUser user) {
        // Uses the request uri that setPagingResendUris stored for this user when it was paged.
        this.session.resender.resend(user.mPagingMsgResendReqUri);
    }

    /**
     * The accept flag and end reason are only logged. Every answer cancels the same retries and is
     * acked on 7368 with ackUri 6600, with stats 5 and 6 around the send.
     */
    public void onPStartCallRes (int srcUid, boolean accept, int endCallReason) {
        LogHelper.info("sdk-call", "OnPStartCallRes srcUid:" + CallUtils.toUnsignedLong(srcUid) + " accept:" + accept + " endReason:" + endCallReason);
        this.session.resender.stopResend(7112, 0);
        this.session.resender.stopResend(8904, 8648);
        this.session.resender.stopResend(2, 1);

        this.session.callManager.reportStat(this.session.getSsrcId(), 5);
        PStartCallResAck req = new PStartCallResAck();
        req.ackUri = 6600;
        req.sid = this.session.record.sid;
        req.fromUid = this.session.record.srcUid;
        req.dsrcId = this.session.record.dsrcId;
        this.dispatchByPcsForwardToPeer(7368, req, srcUid);
        this.session.callManager.reportStat(this.session.getSsrcId(), 6);
    }

    /**
     * Runs only when the record has no caller extras yet. The looked-up phone number becomes
     * extras of the form {"number":"+<digits>"}, encoded with the platform default charset. An
     * incoming call is then updated so that listeners see it.
     */
    private void fetchCallerUserInfoIfNeed(final int callerUid, final int seq) {
        LogHelper.info("sdk-call", "fetchCallerUserInfoIfNeed callerUid:" + CallUtils.toUnsignedLong(callerUid));

        if (session.record.callerExtras == null) {
            session.callManager.fetchUserInfo(callerUid, new CallManager.UserInfoCallback() {
                @Override
                public void onResult (int uid, final String callerPhoneNumber) {
                    SignalSession curSession = session.callManager.getCurrentSession();
                    // If this session is still current but has ended, the arrival of the lookup
                    // finishes stopping it with STATUS_STOPPED.
                    if (curSession != null && session == curSession 
                            && curSession.getState() == SignalSession.STATE_ENDED) {
                        curSession.stopCall(CallManager.STATUS_STOPPED, false);
                    } else {
                        if (curSession == null 
                                || curSession.getState() == SignalSession.STATE_ENDED 
                                || curSession.getState() == SignalSession.STATE_IDLE) {
                            return;
                        }

                        // A different ssrc id means the call the lookup was made for has been
                        // replaced, so the result is dropped.
                        if (curSession.getSsrcId() != seq) {
                            return;
                        }

                        // An empty number stops the call with 11520 instead of storing empty
                        // extras.
                        if (TextUtils.isEmpty(callerPhoneNumber)) {
                            session.stopCall(11520, false);
                            return;
                        }
                        CallRecord record = session.record;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("number", "+" + callerPhoneNumber);
                        } catch (JSONException e) {
                            LogHelper.warning("sdk-call", "compose extras failed", e);
                        }
                        record.callerExtras = json.toString().getBytes();
                        LogHelper.info("sdk-call", "fetchCallerUserInfoIfNeed mCallerExtras:"
                                + callerPhoneNumber);
                        if (session.getState() == SignalSession.STATE_INCOMING) {
                            session.callManager.updateIncomingCall(record.remoteUid, record);
                        }
                    }
                }
            });
        }
    }

    /**
     * Answers an incoming call with an alert. protoSender is refreshed first so the codec, video
     * and extra configs read below are current. Those fields and the rtt are filled only when the
     * peer gave a dsrcId. Stats 21 and 22 are reported under the new ssrc.
     */
    public void sendPAlerting () {
        this.protoSender.refresh();
        LogHelper.info("sdk-call", "SendPAlerting from:" + CallUtils.toUnsignedLong(this.svc.getUid())
                + " to:" + CallUtils.toUnsignedLong(this.session.record.remoteUid)
                + " sid:" + CallUtils.toUnsignedLong(this.session.record.sid)
                + " decoderCfg:" + CallUtils.toUnsignedLong(this.protoSender.getDecoderCfg()));

        // allocate the local ssrc for this call
        int localSsrc = this.session.callManager.newSsrcId();
        // The new ssrc is stored before fetchCallerUserInfoIfNeed captures it, so that method's
        // ssrc check in its callback matches for this call.
        session.record.ssrcId = localSsrc;

        this.fetchCallerUserInfoIfNeed(this.session.record.remoteUid, localSsrc);

        PAlerting accept = new PAlerting();
        accept.sid = this.session.record.sid;
        accept.fromUid = this.svc.getUid();
        if (this.session.record.dsrcId != 0) {
            accept.ssrcId = this.session.record.ssrcId;
            accept.dsrcId = this.session.record.dsrcId;
            accept.decoderCfg = this.protoSender.getDecoderCfg();
            accept.codecCfg = this.protoSender.getCodecCfg();
            accept.videoCfg = this.protoSender.getVideoCfg();
            accept.protoVersion = this.protoSender.callInfo.protoVersion;
            accept.rtt = this.session.callManager.getRtt();
            accept.extraCfg = this.protoSender.getExtraCfg();
        }
        LogHelper.info("sdk-call", "PAlerting  ssrc:" + session.record.ssrcId + " dsrc:" + session.record.dsrcId + " decoderCfg:" + accept.decoderCfg + " rtt:" + accept.rtt);

        // The resender is given our protocol version and the peer's before the alert packet is
        // registered with it.
        this.session.resender.setProtoVersions(this.protoSender.callInfo.protoVersion, this.session.record.peerProtoVersion);
        this.dispatchByPcsForwardToPeer(7112, accept, this.session.record.remoteUid);

        this.session.callManager.reportStat(localSsrc, 21);
        this.session.callManager.reportStat(localSsrc, 22);
    }

    /**
     * The alert shows the peer has been reached, so retries of 7112 and of every paging resend uri
     * are stopped before stat 2 is reported.
     */
    public void onPAlerting (int srcUid) {
        LogHelper.info("sdk-call", "OnPAlerting from:" + CallUtils.toUnsignedLong(srcUid)
                + " sid:" + CallUtils.toUnsignedLong(this.session.record.sid));

        this.session.resender.stopResend(7112, 0);

        for (int uri : MediaServerPicker.pagingResendUris) {
            this.session.resender.stopResend(uri, 0);
        }

        this.session.resender.setProtoVersions(this.protoSender.callInfo.protoVersion, this.session.record.peerProtoVersion);
        final int localSsrc = this.session.getSsrcId();

        this.session.callManager.reportStat(localSsrc, 2);
    }

    public void onPAlertingAck (int srcUid) {
        // An alert ack is handled first as an alert and then answered with a start-call confirm.
        this.onPAlerting(srcUid);

        this.sendPStartCallConfirm();
    }

    /**
     * Sent on 8648. dispatchByPcsForwardToPeer registers this packet under key 1 as well as 8648,
     * and onPStartCallConfirm cancels the 8648 retry.
     */
    public void sendPStartCallConfirm () {
        LogHelper.info("sdk-call", "SendPStartCallConfirm from:" 
                + CallUtils.toUnsignedLong(this.svc.getUid()) 
                + " sid:" + CallUtils.toUnsignedLong(this.session.record.sid));

        PStartCallConfirm req = new PStartCallConfirm();
        req.sid = this.session.record.sid;
        req.fromUid = this.svc.getUid();
        req.dsrcId = this.session.record.dsrcId;

        this.dispatchByPcsForwardToPeer(8648, req, this.session.record.remoteUid);
        final int localSsrc = this.session.getSsrcId();
        this.session.callManager.reportStat(localSsrc, 3);
    }

    /**
     * Sent on 8904 in reply to the peer's confirm; onPStartCallConfirmAck stops this retry on the
     * peer side.
     */
    public void sendPStartCallConfirmAck () {
        LogHelper.info("sdk-call", "SendPStartCallConfirmAck from:" 
                + CallUtils.toUnsignedLong(this.svc.getUid()) 
                + " sid:" + CallUtils.toUnsignedLong(this.session.record.sid));

        PStartCallConfirmAck req = new PStartCallConfirmAck();
        req.sid = this.session.record.sid;
        req.fromUid = this.svc.getUid();
        req.dsrcId = this.session.record.dsrcId;

        this.dispatchByPcsForwardToPeer(8904, req, this.session.record.remoteUid);

        this.session.callManager.reportStat(this.session.getSsrcId(), 24);
    }

    /**
     * Stops the confirm retry, acks the confirm, then starts media. If the record has no server
     * entry for our uid, it joins the channel first, and that join's callback starts media on
     * success.
     */
    public void onPStartCallConfirm (int srcUid) {
        LogHelper.info("sdk-call", "OnPStartCallConfirm uid:" + CallUtils.toUnsignedLong(srcUid));
        this.session.resender.stopResend(8648, 0);

        this.session.callManager.reportStat(this.session.getSsrcId(), 23);

        this.sendPStartCallConfirmAck();

        boolean find = false;
        if (session.record.msInfos != null) {
            for (PYYMediaServerInfo info : session.record.msInfos) {
                if (info.mSrcId == this.svc.getUid()) {
                    find = true;
                    break;
                }
            }
        }

        if (!find) {
            this.sendJoinChannel(session.record);
        } else {
            LogHelper.info("sdk-call", "onPStartCallConfirm msInfos:" + this.session.record.msInfos.toString());
            this.session.startMedia();
        }
    }

    /**
     * Only cancels the confirm-ack retry and reports stat 4; the uid is just logged.
     */
    public void onPStartCallConfirmAck (int srcUid) {
        LogHelper.info("sdk-call", "OnPStartCallConfirmAck from:"
                + CallUtils.toUnsignedLong(srcUid) + " sid:" 
                + CallUtils.toUnsignedLong(this.session.record.sid));
        this.session.resender.stopResend(8904, 0);

        this.session.callManager.reportStat(this.session.getSsrcId(), 4);
    }

    /**
     * Rejects a start request on 6600 with the current callInfo. Unlike sendAnswerCall, it leaves
     * the status code and ssrc id as they are. The reason is only logged.
     */
    public void onInvalidStartCall (int reason) {
        LogHelper.info("sdk-call", "OnInvalidStartCall reason:" + reason + " sid:" + CallUtils.toUnsignedLong(this.session.record.sid));

        PAnswerCall req = new PAnswerCall();
        req.accept = false;
        req.sid = this.session.record.sid;
        req.fromUid = this.session.record.srcUid;
        req.callInfo = this.protoSender.callInfo;

        this.dispatchByPcsForwardToPeer(6600, req, this.session.record.remoteUid);
        this.session.callManager.reportStat(this.session.getSsrcId(), 5);
    }

    /**
     * Stops the call with the record's remote uid as the target.
     */
    public void sendStopCall (int reason, int error) {
        LogHelper.info("sdk-call", "sendStopCall reason:" + reason + " error:" + error);

        sendStopCallMsg(reason, error, this.session.record.remoteUid);
    }

    /**
     * Reason and error are narrowed to short, so values above 32767 wrap. Pending retries are
     * cleared before the send, but the stop packet is then registered with the resender itself.
     * The stat is 7 for outgoing calls and 27 otherwise.
     */
    public void sendStopCallMsg (int reason, int error, int toUid) {
        LogHelper.info("sdk-call", "SendStopCall reason:" + reason + " error:" + error + " to:" + CallUtils.toUnsignedLong(toUid) 
                + " sid:" + CallUtils.toUnsignedLong(this.session.record.sid) 
                + " dsrcId:" + CallUtils.toUnsignedLong(this.session.record.dsrcId));

        PStopCall req = new PStopCall();
        req.sid = this.session.record.sid;
        req.fromUid = this.session.record.srcUid;
        req.reason = (short) reason;
        req.error = (short) error;
        req.dsrcId = this.session.record.dsrcId;

        this.session.resender.stopAll();
        this.dispatchByPcsForwardToPeer(6344, req, toUid);

        int ack = this.session.getDirection() == CallDirection.OUTGOING ? 7 : 27;
        this.session.callManager.reportStat(this.session.getSsrcId(), ack);
    }

    /**
     * The seq argument is sent as the ack's sid. The stat is 9 for outgoing calls and 29
     * otherwise.
     */
    public void sendStopCallAck (int seq, int error, int toUid) {
        LogHelper.info("sdk-call", "SendStopCallAck sid=" + CallUtils.toUnsignedLong(seq) + " to=" + CallUtils.toUnsignedLong(toUid));

        PStopCallAck req = new PStopCallAck();
        req.sid = seq;
        req.error = error;
        req.dsrcId = this.session.record.dsrcId;

        this.dispatchByPcsForwardToPeer(9160, req, toUid);

        int ack = this.session.getDirection() == CallDirection.OUTGOING ? 9 : 29;
        this.session.callManager.reportStat(this.session.getSsrcId(), ack);
    }

    /**
     * Nothing is sent when the sid is 0 or -1, and the leave result is ignored.
     */
    public void sendPLeaveChannel () {
        int sid = this.session.record.sid;
        if (sid == 0 || sid == -1) {
            LogHelper.warn("sdk-call", "sendPLeaveChannel return sid == 0 || sid == -1.");
            return;
        }

        LogHelper.info("sdk-call", "SendPLeaveChannel sid=" + CallUtils.toUnsignedLong(sid));

        final int seq = this.seqProvider.getNextSeq();
        this.channelSender.leaveChannel(seq, this.session.record.sid, new CallRequestCallback () {
            @Override
            public void onResult (Result result) {
                // do nothing
            }
        });
    }

    /**
     * Sent on 9416 with our uid, the sid and dsrcId; the matching ack goes out on 9672.
     */
    public void sendCheckConnection (int toUid) {
        LogHelper.info("sdk-call", "sendCheckConnection toUid=" + CallUtils.toUnsignedLong(toUid));

        PCheckConnection req = new PCheckConnection();
        req.fromUid = this.svc.getUid();
        req.sid = this.session.record.sid;
        req.dsrcId = this.session.record.dsrcId;
        this.dispatchByPcsForwardToPeer(9416, req, toUid);
    }

    public void sendCheckConnectionAck (int toUid) {
        LogHelper.info("sdk-call", "sendCheckConnectionAck toUid=" + CallUtils.toUnsignedLong(toUid));

        PCheckConnectionAck req = new PCheckConnectionAck();
        req.fromUid = this.svc.getUid();
        req.sid = this.session.record.sid;
        req.dsrcId = this.session.record.dsrcId;
        this.dispatchByPcsForwardToPeer(9672, req, toUid);
    }

    /**
     * Uses the same sid guard as sendPLeaveChannel and records the request seq before asking the
     * engine to refetch media servers.
     */
    public void sendRegetMsList () {
        int sid = this.session.record.sid;
        if (sid == -1 || sid == 0) {
            LogHelper.warn("sdk-call", "sendRegetMSList return sid == -1 || sid == 0.");
            return;
        }
        LogHelper.info("sdk-call", "sendRegetMSList sid=" + CallUtils.toUnsignedLong(this.session.record.sid));

        final int seq = this.seqProvider.getNextSeq();
        CallType callType = this.session.record.mediaType == 0 ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;
        this.session.setRequestSeq(seq);
        this.channelSender.regetMsList(seq, sid, callType, new CallRequestCallback () {
            @Override
            public void onResult (Result result) {
                if (!isSessionAlive()) {
                    LogHelper.warn("sdk-call", "ignore sendRegetMSList res.");
                    return;
                }
                // Only the result's sid and server list are passed on; resCode is not examined
                // here.
                int res = result.sid;
                ArrayList<PYYMediaServerInfo> msInfos = result.msInfos;

                handleOnRegetMsListRes(res, msInfos);
            }
        });
    }

    /**
     * Uses the same first-entry checks as handleOnJoinChannelRes, but keeps the record's sid and
     * server list. It copies only the media and video proxy info and hands the record to the
     * manager.
     */
    public boolean handleOnRegetMsListRes (int sid, List<PYYMediaServerInfo> msInfos) {
        boolean result = false;

        LogHelper.info("sdk-call", "handleOnRegetMsListRes sid:" + CallUtils.toUnsignedLong(sid) + " mMsInfos.len=" + (msInfos == null ? 0 : msInfos.size()));
        boolean valid = false;
        if (sid != 0) {
            int size = msInfos == null ? 0 : msInfos.size();
            if (size != 0) {
                valid = true;
                Object entry = msInfos.get(0);
                PYYMediaServerInfo msInfo = null;
                if (entry instanceof PYYMediaServerInfo) {
                    msInfo = (PYYMediaServerInfo) entry;
                }
                if (sid != 0 && msInfo != null && msInfo.mCookie != null && msInfo.mCookie.length != 0 
                        && msInfo.mMediaProxyInfo != null && msInfo.mMediaProxyInfo.size() >= 0) {
                    this.session.record.mediaProxyInfo = msInfo.mMediaProxyInfo;
                    this.session.record.videoProxyInfo = msInfo.mVideoProxyInfo;
                    this.session.callManager.updateMsList(this.session.record);
                    result = true;
                } else {
                    LogHelper.debug("sdk-call", "handleOnRegetMsListRes mSid == 0 or mMediaProxyInfo empty");
                }
            }
        }
        if (!valid) {
            LogHelper.warn("sdk-call", "handleOnRegetMsListRes res sid == 0 or objsSize size == 0");
        }
        return result;
    }

    /**
     * The cfg argument is only forwarded. A nonzero result code is ignored. A successful result
     * becomes a new info object keyed by the record's current ssrc id.
     */
    public void requestMssdkCallConfigs (final MssdkCallConfigsInfo cfg) {
        final int seq = this.seqProvider.getNextSeq();
        this.channelSender.requestCallConfigs(seq, cfg, new CallRequestCallback () {
            @Override
            public void onResult (Result result) {
                if (!isSessionAlive()) {
                    LogHelper.warn("sdk-call", "ignore requestMSSDKCallConfigs res.");
                    return;
                }
                int res = result.resCode;

                if (res != 0) {
                    return;
                }
                MssdkCallConfigsInfo configsInfo = new MssdkCallConfigsInfo();
                configsInfo.ssrcid = session.record.ssrcId;
                configsInfo.mIntInfos = result.intInfos;
                session.callManager.onCallConfigs(configsInfo.ssrcid, configsInfo);
            }
        });
    }

    /**
     * Sends nothing: it cancels the 7368 retry together with the ack uri carried by req, and
     * reports stat 26.
     */
    public void sendPStartCallRes (PStartCallResAck req) {
        this.session.resender.stopResend(7368, req.ackUri);
        this.session.callManager.reportStat(this.session.getSsrcId(), 26);
    }

    /**
     * Marshals the body in little-endian order into a buffer of exactly body.size() bytes; an
     * empty body gives a null payload. Each packet gets a fresh forward seq. Because the encoded
     * bytes are stored for resending, every retry repeats that seq.
     */
    public synchronized void dispatchByPcsForwardToPeer (int uri, Marshallable body, int uid) {
        LogHelper.info("sdk-call", "dispatchByPCSForwardToPeer uri:" + uri);
        int len = body.size();
        ForwardPacket forward = new ForwardPacket();
        if (len == 0) {
            forward.payload = null;
        } else {
            ByteBuffer data = ByteBuffer.allocate(len);
            data.order(ByteOrder.LITTLE_ENDIAN);
            data = body.marshall(data);
            ((Buffer) data).rewind();
            forward.payload = data.array();
        }

        // paging requests are all forwarded under the same uri
        int cmd = uri;
        if (MediaServerPicker.isPagingUri(cmd)) {
            cmd = 6088;
        }
        forward.uri = cmd;

        forward.header = new ForwardHeader();
        forward.header.setVersion(1);
        forward.header.setFlag(1);
        forward.header.serviceType = 36;
        forward.header.toUid = uid;
        forward.header.fromUid = this.svc.getUid();
        forward.header.seq = this.seqProvider.getNextSeq();

        // The forward packet is encoded under uri 2340, sent, and then stored so the resender can
        // send it again.
        ByteBuffer packet = ProtoCodec.encode(2340, forward);
        this.sendToPcs(packet);
        this.session.resender.addResendPacket(uri, packet);
        // The start-call confirm is also registered under key 1, a key that onPStartCallRes and
        // onPStartCallRefused pass to stopResend.
        if (uri == 8648) {
            this.session.resender.addResendPacket(1, packet);
        }
    }

    /**
     * Synchronized like the dispatch method, so whole packets are handed to the connection one at
     * a time from this object.
     */
    public synchronized void sendToPcs (ByteBuffer data) {
        this.seqProvider.send(data);
    }
}
