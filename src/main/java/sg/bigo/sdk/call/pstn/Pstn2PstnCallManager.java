/*
 * Carries out PSTN-to-PSTN call requests from the binder interface and handles the server packets
 * that answer them. Mode 3 calls go to CallEngine. Mode 4 calls become a DialbackCallRequest sent
 * through SdkConnection, with the call id and listener kept under its sequence id. These entries
 * stay until either the matching response in onPacket or a delayed timeout removes them; whichever
 * comes first reports back. onPacket also receives bill pushes, which are acknowledged and passed
 * to the listener set through setEventListener, and forwarded link results, which go to that same
 * listener.
 */
package sg.bigo.sdk.call.pstn;

import android.content.Context;
import android.os.RemoteException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.sdk.call.engine.CallEngine;
import sg.bigo.sdk.call.engine.CallRequestCallback;
import sg.bigo.sdk.call.proto.DialbackCallRes;
import sg.bigo.sdk.call.proto.DialbackCallRequest;
import sg.bigo.sdk.call.proto.DialbackCallBillPush;
import sg.bigo.sdk.call.proto.BillPushAck;
import sg.bigo.sdk.call.proto.DialBackLinkResult;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.proto.forward.ForwardToPeer;
import sg.bigo.svcapi.util.MainThread;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;

public class Pstn2PstnCallManager extends IPSTNCallManager.Stub implements ProtoCallback {
    private Context context;
    private UserConfig appInfo;
    private SdkConnection sender;
    private CallEngine callManager;
    /**
     * Three maps keyed by request sequence id hold the request, the IPSTNCallListener and the call
     * id. Entries are added and removed together under synchronized(this).
     */
    private HashMap<Integer, Object> pendingRequests = new HashMap<>();
    private HashMap<Integer, Object> pendingCallbacks = new HashMap<>();
    private HashMap<Integer, String> pendingCallIds = new HashMap<>();
    /**
     * Receives bill pushes and link results. While it is null, bill pushes are still acknowledged
     * but nothing is delivered.
     */
    private Pstn2PstnListener listener;

    public Pstn2PstnCallManager(Context context, UserConfig appConfig, SdkConnection connection, CallEngine manager) {
        this.context = context.getApplicationContext();
        this.appInfo = appConfig;
        this.sender = connection;
        this.callManager = manager;
        // Registers this object as the ProtoCallback for the same three URIs that onPacket
        // branches on.
        this.sender.registerCallback(1024541, this);
        this.sender.registerCallback(1024797, this);
        this.sender.registerCallback(2340, this);
    }

    private void sendCallRequest(final String callId, CallParams params, final IPSTNCallListener listener) {
        // The sequence id ties the request to its response and to its timeout. params must be
        // non-null because its fields are read directly.
        final int seqId = this.sender.nextSeqId();
        DialbackCallRequest req = new DialbackCallRequest();
        req.seqId = seqId;
        req.appId = this.appInfo.getAppId();
        // Both numbers pass through CallUtils.formatPhoneNumber with "00" plus the app's country
        // code (country code 65 gives "0065") and are sent as bytes.
        req.callerAccount = CallUtils.formatPhoneNumber(params.mCallerAccount, "00" + this.appInfo.getCountryCode()).getBytes();
        req.calleeUid = params.mCalleeUid;
        req.calleeAccount = CallUtils.formatPhoneNumber(params.mCalleeAccount, "00" + this.appInfo.getCountryCode()).getBytes();
        req.appKey = this.appInfo.getAppKey();
        req.callType = 1;
        req.spType = params.mPstn2Pstn3RDSpType;
        req.vipTrialAllocRes = params.mVipTrialAllocRes;
        // The maps are filled before send, so even a fast response finds its entry.
        synchronized (this) {
            this.pendingRequests.put(seqId, req);
            this.pendingCallbacks.put(seqId, listener);
            this.pendingCallIds.put(seqId, callId);
        }
        this.sender.send(ProtoCodec.encode(DialbackCallRequest.URI, req), 1024541, 5);
        // The timeout runs on the main thread after twice NetConfig.TIMEOUT. It reports failure
        // only if the entries are still there; once a response has removed them it does nothing.
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String strCallId;
                Object callback;
                synchronized (Pstn2PstnCallManager.this) {
                    strCallId = Pstn2PstnCallManager.this.pendingCallIds.remove(Integer.valueOf(seqId));
                    Pstn2PstnCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                    callback = Pstn2PstnCallManager.this.pendingCallbacks.remove(Integer.valueOf(seqId));
                }
                if (callback != null && (callback instanceof IPSTNCallListener)) {
                    LogHelper.verbose("sdk-call", "sendPstn2Pstn3rdCall timeout seqId(" + CallUtils.toUnsignedLong(seqId) + ") strCallId(" + strCallId + ")");
                    IPSTNCallListener pstnListener = (IPSTNCallListener) callback;
                    try {
                        // callId is the value captured from the request, the same one stored under
                        // seqId.
                        pstnListener.onCallFailed(callId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetConfig.TIMEOUT * 2);
    }

    @Override
    public void setEventListener(Pstn2PstnListener listener) {
        this.listener = listener;
    }

    @Override
    public void startPstn2PstnCall(int callMode, final String callId, CallParams params, final IPSTNCallListener listener) {
        // Mode 3 goes through the CallEngine and mode 4 sends a dialback request from
        // here. Any other mode is only logged, and the listener is never called back.
        if (callMode == 3) {
            // The engine request takes its own sequence id, and nothing is stored in the pending
            // maps for this mode.
            this.callManager.requestCall(this.sender.nextSeqId(), callMode, CallType.AUDIO_ONLY, params, new CallRequestCallback() {
                @Override
                public void onResult(CallRequestCallback.Result result) {
                    // With a null listener the call is still requested, but its result is dropped.
                    if (listener != null) {
                        try {
                            // Result code 13 is reported as a failure. Any other code is converted
                            // with toCallParams and passed to onCallResult.
                            if (result.resCode == 13) {
                                listener.onCallFailed(callId);
                            } else {
                                CallParams resultParams = result.toCallParams(params);
                                listener.onCallResult(callId, resultParams);
                            }
                        } catch (RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                }
            });
        } else if (4 == callMode) {
            sendCallRequest(callId, params, listener);
        } else {
            LogHelper.error("sdk-call", "startPstn2PstnCall fail callmode(" + callMode + ") err with strcallId(" + callId + ")");
        }
    }

    @Override
    public void sendPstn2PstnStat(PSTNCallStat stat) {
        // The stat is only logged; nothing is sent.
        LogHelper.verbose("sdk-call", "pstncallmanager sendPstn2PstnStat");
    }

    /**
     * The three entries are removed under the lock, so only one of this method and the timeout
     * finds the callback. A response for an unknown or already timed-out sequence id does nothing.
     */
    private void handleDialbackCallRes(DialbackCallRes res) {
        String strCallId;
        Object callback;
        synchronized (this) {
            strCallId = this.pendingCallIds.remove(Integer.valueOf(res.seqId));
            this.pendingRequests.remove(Integer.valueOf(res.seqId));
            callback = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        }
        if (callback != null && (callback instanceof IPSTNCallListener)) {
            LogHelper.verbose("sdk-call", "handlePstn2Pstn3rdRes seqId(" + CallUtils.toUnsignedLong(res.seqId) + ") strCallId(" + strCallId + ")");
            // The listener gets a fresh CallParams that holds only the response's result code and,
            // when present, the bill id as a String.
            CallParams vipParams = new CallParams();
            vipParams.mResCode = res.resCode;
            if (res.billId != null) {
                vipParams.mBillId = new String(res.billId);
            }
            IPSTNCallListener pstnListener = (IPSTNCallListener) callback;
            try {
                pstnListener.onCallResult(strCallId, vipParams);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * online is only logged, and onPacket always passes true.
     */
    private void handleBillPush(DialbackCallBillPush bill, boolean online) {
        LogHelper.verbose("sdk-call", "handleOnPstn2PstnCallBillPush " + bill.toString() + " isFromOnline(" + online + ")");
        // The ack echoes the bill id and is sent before the listener check, so every push that
        // unmarshalls is acknowledged, even with no listener set.
        BillPushAck ack = new BillPushAck();
        ack.billId = bill.billId;
        ack.appId = this.appInfo.getAppId();
        ack.appKey = this.appInfo.getAppKey();
        this.sender.send(ProtoCodec.encode(BillPushAck.URI, ack));
        // A null bill id leaves the call id empty, and null phone bytes below likewise become
        // empty strings.
        String callId = "";
        if (bill.billId != null) {
            callId = new String(bill.billId);
        }
        if (this.listener != null) {
            Pstn2PstnBillData data = new Pstn2PstnBillData();
            data.billCallId = callId;
            data.callerUid = bill.callerUid;
            data.callerPhone = bill.callerPhone == null ? "" : new String(bill.callerPhone);
            data.calleeUid = bill.calleeUid;
            data.calleePhone = bill.calleePhone == null ? "" : new String(bill.calleePhone);
            data.startTs = bill.startTs;
            data.answerTs = bill.answerTs;
            data.endTs = bill.endTs;
            // Duration is counted from answer, not start. answerTs 100 and endTs 160 give 60,
            // while answerTs 0, or endTs at or before answerTs, gives 0.
            data.duringTs = bill.answerTs > 0 && bill.endTs > bill.answerTs ? bill.endTs - bill.answerTs : 0;
            data.state = bill.state;
            LogHelper.verbose("sdk-call", "onPstn2PstnCallBillPush notify data: " + data.toString());
            try {
                this.listener.onPstn2PstnCallBillPush(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLinkResult(DialBackLinkResult result) {
        LogHelper.verbose("sdk-call", "handleOnPstn2PstnLinkResult " + result.toString());
        if (this.listener != null) {
            try {
                this.listener.onPstn2PstnLinkResult(result.sid, result.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPacket(int uri, ByteBuffer buffer, boolean compressed) {
        // For compressed packets the header is read first, so the buffer position moves past it
        // before the body is unmarshalled.
        if (compressed) {
            ProtoCodec.readHeader(buffer);
        }
        ForwardToPeer forward;
        // In each branch an unmarshall failure is logged and the packet is dropped without calling
        // the handler.
        if (uri == 1024541) {
            DialbackCallRes res = new DialbackCallRes();
            try {
                res.unmarshall(buffer);
                handleDialbackCallRes(res);
            } catch (InvalidProtocolData e) {
                LogHelper.error("sdk-call", "PCS_DialbackCallRequestRes unmarshall fail.");
            }
        } else if (uri == 1024797) {
            DialbackCallBillPush req = new DialbackCallBillPush();
            try {
                req.unmarshall(buffer);
                handleBillPush(req, true);
            } catch (InvalidProtocolData e2) {
                LogHelper.error("sdk-call", "PCS_DialbackCallBillPush unmarshall fail.");
            }
        } else if (uri == 2340) {
            forward = new ForwardToPeer();
            try {
                forward.unmarshall(buffer);
                // Only a forwarded packet whose inner uri is 1031938 is decoded, as a
                // DialBackLinkResult read little-endian from the payload. Any other inner uri
                // rewinds the outer buffer to its start and is not handled here.
                if (forward.uri == 1031938) {
                    ByteBuffer bb = ByteBuffer.wrap(forward.payload);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    DialBackLinkResult result = new DialBackLinkResult();
                    try {
                        result.unmarshall(bb);
                        handleLinkResult(result);
                    } catch (InvalidProtocolData e3) {
                        LogHelper.error("sdk-call", "PDialBackLinkResult unmarshall fail.");
                    }
                } else {
                    ((Buffer) buffer).rewind();
                }
            } catch (InvalidProtocolData e4) {
                LogHelper.error("sdk-call", "PCS_ForwardToPeer unmarshall fail.");
            }
        }
    }
}
