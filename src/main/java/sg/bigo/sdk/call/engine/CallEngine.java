package sg.bigo.sdk.call.engine;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PChannelRes;
import sg.bigo.sdk.call.proto.PGetCallConfigs;
import sg.bigo.sdk.call.proto.PJoinChannel;
import sg.bigo.sdk.call.proto.PLeaveChannel;
import sg.bigo.sdk.call.proto.PRegetMsList;
import sg.bigo.sdk.call.proto.PRequestChannel;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.callback.Callback;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.util.MainThread;

/**
 * The call channel requests to the server: request a channel for a call (with its mode), join,
 * leave, fetch the media servers again, and fetch the media settings. Each answer (PChannelRes)
 * goes to the request's callback by seqId; with no answer within twice NetConfig.TIMEOUT the
 * callback gets resCode 13.
 */
public class CallEngine implements ProtoCallback {
    private static final int RES_TIMEOUT = 13;

    private final Context context;
    private final UserConfig config;
    private final SdkConnection connection;
    private final HashMap<Integer, CallRequestCallback> pending = new HashMap<Integer, CallRequestCallback>();
    private Callback listener;

    public CallEngine(Context context, UserConfig config, SdkConnection connection) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.connection = connection;
        this.connection.registerCallback(PChannelRes.URI, this);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /** Asks for a channel for a call placed in the given mode. */
    public void requestCall(int seq, int mode, CallType callType, CallParams params, CallRequestCallback callback) {
        PRequestChannel req = new PRequestChannel();
        req.seqId = seq;
        req.appId = config.getAppId();
        req.role = mode;
        req.mediaType = (byte) (callType == CallType.AUDIO_ONLY ? 0 : 1);
        req.callerUid = params.mCallerUid;
        req.calleeUid = params.mCalleeUid;
        req.callerAccount = params.mCallerAccount;
        req.calleeAccount = params.mCalleeAccount;
        for (CallUidUser user : params.mCallUidUser) {
            req.calleeUids.add(user.uid);
        }
        send(seq, PRequestChannel.URI, req, callback);
    }

    public void joinChannel(int seq, int sid, CallType callType, CallRequestCallback callback) {
        PJoinChannel req = new PJoinChannel();
        req.seqId = seq;
        req.sid = sid;
        req.mediaType = (byte) (callType == CallType.AUDIO_ONLY ? 0 : 1);
        send(seq, PJoinChannel.URI, req, callback);
    }

    public void leaveChannel(int seq, int sid, CallRequestCallback callback) {
        PLeaveChannel req = new PLeaveChannel();
        req.seqId = seq;
        req.sid = sid;
        send(seq, PLeaveChannel.URI, req, callback);
    }

    public void regetMsList(int seq, int sid, CallType callType, CallRequestCallback callback) {
        PRegetMsList req = new PRegetMsList();
        req.seqId = seq;
        req.sid = sid;
        req.mediaType = (byte) (callType == CallType.AUDIO_ONLY ? 0 : 1);
        send(seq, PRegetMsList.URI, req, callback);
    }

    /** Asks for the values of the keys in cfg.mIntInfos for the call cfg.ssrcid. */
    public void requestCallConfigs(int seq, MssdkCallConfigsInfo cfg, CallRequestCallback callback) {
        PGetCallConfigs req = new PGetCallConfigs();
        req.seqId = seq;
        req.ssrcId = cfg.ssrcid;
        req.keys.addAll(cfg.mIntInfos.keySet());
        send(seq, PGetCallConfigs.URI, req, callback);
    }

    private void send(final int seq, int uri, Marshallable req, CallRequestCallback callback) {
        synchronized (pending) {
            pending.put(seq, callback);
        }
        connection.send(ProtoCodec.encode(uri, req), PChannelRes.URI);
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CallRequestCallback.Result result = new CallRequestCallback.Result();
                result.resCode = RES_TIMEOUT;
                deliver(seq, result);
            }
        }, NetConfig.TIMEOUT * 2);
    }

    /** Hands the result to the request's callback once; a late or unknown seq finds none. */
    private void deliver(int seq, CallRequestCallback.Result result) {
        CallRequestCallback callback;
        synchronized (pending) {
            callback = pending.remove(seq);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onPacket(int uri, ByteBuffer buffer, boolean compressed) {
        if (uri != PChannelRes.URI) {
            return;
        }
        if (compressed) {
            ProtoCodec.readHeader(buffer);
        }
        PChannelRes res = new PChannelRes();
        try {
            res.unmarshall(buffer);
        } catch (InvalidProtocolData e) {
            LogHelper.error("sdk-call", "PChannelRes unmarshall fail.");
            return;
        }
        CallRequestCallback.Result result = new CallRequestCallback.Result();
        result.resCode = res.resCode;
        result.sid = res.sid;
        result.msInfos = res.msInfos;
        result.intInfos = res.intInfos;
        deliver(res.seqId, result);
    }
}
