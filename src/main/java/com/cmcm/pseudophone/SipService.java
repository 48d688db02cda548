/*
 * Base for a call service that is both started and bound. The static helpers start or bind
 * SipImplService with call extras, and subclasses supply call control through the abstract
 * methods. This class registers incoming call ids with the server and forwards call events to it.
 * Call ids are tracked by a 64-bit hash: in hashedCallIds to block duplicate registration, and as
 * the key of callInfos. handleCallOnRegistered sets callAccepted from the server's answer.
 * confirmCallAction folds event codes into one callState, so repeated connect or end events are
 * neither reported nor sent twice.
 */
package com.cmcm.pseudophone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.infoc.report.SipAnswerBasicReport;
import com.cmcm.infoc.report.SipCallActionReport;
import com.cmcm.request.RequestSender;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SipService extends Service {
    private static final String TAG = SipService.class.getSimpleName();

    /**
     * Values for callState, which starts at 0 and so matches none of them until the first event
     * arrives.
     */
    private static int STATE_RINGING = 1;
    private static int STATE_CONNECTED = 2;
    private static int STATE_ENDED = 3;
    private static int STATE_CANCELLED = 4;

    /**
     * Lets a client bound in the same process reach this service instance directly.
     */
    public class SipBinder extends Binder {
        public SipService getService() {
            return SipService.this;
        }
    }
    public static class CallInfo2 {
        public long callRefId;
        public String callNumber;
        public long timestamp;
    }

    /**
     * Keyed by hashCallId of the call id, as the removal in handleCallOnRegistered shows.
     */
    protected final ConcurrentHashMap<Long, CallInfo2> callInfos = new ConcurrentHashMap<Long, CallInfo2>();
    /**
     * Maps the hash of each call id already sent for registration to the id itself; see the
     * duplicate guard in handleCallOnRegistered.
     */
    protected final ConcurrentHashMap<Long, String> hashedCallIds = new ConcurrentHashMap<Long, String>();
    protected Handler workHandler;

    protected String callId;
    protected String callNumber;
    protected boolean isReady = false;
    protected boolean isVideoCall = false;
    protected boolean isDirect = false;
    protected boolean isIncoming = false;
    protected RequestSender requestClient;
    protected int callMode;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected CallListener listener;
    protected SipCallActionReport reporter = SipCallActionReport.getInstance();
    /**
     * Becomes true only when the registration request gets result code 0, and is reset to false
     * before each new request.
     */
    protected boolean callAccepted = false;
    protected long startTime;
    private int callState;

    /**
     * Java-style string hash with multiplier 31 over [start, end), with end clamped to the text
     * length and start raised to 0; arithmetic wraps in 64 bits. Null text gives length 0, so the
     * loop never runs and the result is 0. Example: hashRange("ab", 0, 2) = 97*31 + 98 = 3105.
     */
    public static long hashRange(String text, int start, int end) {
        int length = 0;
        long hash = 0;
        if (null != text) length = text.length();
        if (end > length) end = length;
        if (start < 0) start = 0;
        for(int i=start; i<end; i++){
            hash = ((hash * 31) + text.charAt(i));
        }
        return hash;
    }

    // hash of the first half in the upper 32 bits, hash of the second half in the lower 32 bits
    public static long hashCallId(String callId) {
        // Null or empty ids hash to 0. For odd lengths the first half is the shorter one: "abc"
        // splits into "a" (97) and "bc" (98*31 + 99 = 3137), giving (97<<32)|3137. Only the low 32
        // bits of each half's hash survive the shift and the mask.
        int length = 0;
        if (null != callId) length = callId.length();
        if (0 == length) return 0;
        int hashRangeStep = length / 2;
        long lo = hashRange(callId, 0, hashRangeStep);
        long hi = hashRange(callId, hashRangeStep, length);
        return (lo<<32) | (hi& 0xffffffffL);
    }

    public static void startSipCall(Context context, String callId, String phoneNumber, long refId) {
        // The answer report goes out before the service starts, with 1 for Wi-Fi and 2 otherwise.
        boolean isWifi = DeviceInfo.isWifiConnected(context);
        SipAnswerBasicReport.reportAnswerWithVersion(callId, (byte) 8, isWifi ? 1 : 2, true);
        Intent intent = new Intent(context, SipImplService.class);
        // Without a call id the service still starts, just with no call extras.
        if (!TextUtils.isEmpty(callId)) {
            intent.putExtra("extra_info_callid", callId);
            intent.putExtra("extra_info_number", phoneNumber);
            intent.putExtra("extra_info_time", refId);
        }
        context.startService(intent);
    }

    public static void startDirectCall(Context context, String number){
        Intent intent = new Intent(context, SipImplService.class);
        intent.putExtra("extra_call_direct", true);
        // A direct call carries the dialled number under the call-id key and is marked by
        // extra_call_direct.
        intent.putExtra("extra_info_callid", number);
        context.startService(intent);
    }

    public static void bindSipService(Context context, ServiceConnection conn){
        Intent intent = new Intent(context, SipImplService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestClient = new RequestSender(this);
        // Service.onCreate runs on the main thread, so workHandler posts to the main looper, as
        // mainHandler does.
        workHandler = new Handler(Looper.myLooper());
    }

    protected void handleCallOnRegistered(final String callId, final boolean videoCall, final boolean retryOnFail) {
        // Only non-direct calls whose id starts with "c-" are registered, and only while YYGlobals
        // reports it is bound.
        if (isDirect || TextUtils.isEmpty(callId) || !callId.startsWith("c-") || !YYGlobals.isBound()) return;
        // register callid and waiting for calling
        SdkLog.error(TAG, "handleBwCallOnRegistered, callid:" + callId);
        // This is the duplicate guard. The entry is recorded before the request and stays on
        // failure, so the same id is never registered twice. It also stays if a YYServiceUnboundException is
        // thrown.
        if (null != hashedCallIds.get(hashCallId(callId))) return;
        hashedCallIds.put(hashCallId(callId), callId);
        try {
            // Cleared before each request so an acceptance from an earlier call is not carried
            // over.
            callAccepted = false;
            String phone = AccountOutlets.getCmUid();
            String region = AccountOutlets.getToken();
            requestClient.requestFriendAlias(callId, phone, region, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object response) {
                    SdkLog.warn(TAG, "onServerResponse, resultCode: " + resultCode);
                    // On result -1 below KitKat the hash is released and the request is sent once
                    // more with retryOnFail false, so there is at most one retry.
                    if (resultCode == -1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && retryOnFail) {
                        hashedCallIds.remove(hashCallId(callId));
                        handleCallOnRegistered(callId, videoCall, false);
                        return;
                    }
                    // Any other non-zero code is a rejection. It is reported, with the app name
                    // when code 1004 carries a String, and the call is cleared from P2pCallManager
                    // using the callNumber field. Its callInfos entry is removed, but the
                    // hashedCallIds entry stays, so the id cannot be registered again.
                    if (resultCode != 0) {
                        if (resultCode == 1004 && response != null && response instanceof String) {
                            String appName = (String) response;
                            SipAnswerBasicReport.reportAnswerDetail(SipService.this.callId, (byte) 2, resultCode, videoCall, appName);
                        } else {
                            SipAnswerBasicReport.reportAnswerWithVersion(SipService.this.callId, (byte) 2, resultCode, videoCall);
                        }
                        P2pCallManager.getInstance(SipService.this).clearSipCall(callNumber);
                        callInfos.remove(hashCallId(callId));
                    }else {
                        callAccepted = true;
                    }
                    if (response != null && response instanceof ApiResponse) {
                        SdkLog.warn(TAG, "onServerResponse, content: " + ((ApiResponse) response).getBody());
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }

    public void setListener(CallListener cb){
        this.listener = cb;
    }

    abstract public boolean isConnected();

    abstract public boolean isRinging();

    public String getCallNumber(){
        return callNumber;
    }

    public int getCallMode(){
        return callMode;
    }

    abstract public float getVolume();

    abstract public int getCallDuration();

    abstract public boolean isMuted();

    abstract public void hangUp();

    abstract public void answerCall2();

    abstract public void setSpeakerOn(boolean value);

    abstract public void placeCall(String number, boolean videoCall);

    abstract public void setMuted(boolean value);

    abstract public boolean hasCallId(String callId);

    /**
     * Maps the event code to callState, drops repeats, reports the event and sends it to the
     * server; a dropped repeat returns before anything is sent.
     */
    public void confirmCallAction(int eventType) {
        SdkLog.debug(TAG, "confirmCallActionToServer, eventType: " + eventType + ", direct: " + isDirect);

        // Code 2 while already connected returns early. Codes 3, 4 or anything above 300 return
        // early once the call has ended, so 3 followed by 404 reports only the 3. Codes 1 and 6
        // always pass, and any other code leaves callState unchanged but continues.
        switch (eventType){
        case 1:
            callState = STATE_RINGING;
            break;
        case 2:
            if (callState == STATE_CONNECTED) return;
            callState = STATE_CONNECTED;
            break;
        case 6:
            callState = STATE_CANCELLED;
            break;
        case 3:
        case 4:
            if (callState == STATE_ENDED) return;
            callState = STATE_ENDED;
            break;
        default:
            if (eventType > 300) {
                if (callState == STATE_ENDED) return;
                callState = STATE_ENDED;
            }
            break;
        }

        // Codes 1, 5 and 7 to 300 get no report here, yet are still sent to the server below.
        switch (eventType){
            case 2:
                reporter.reportAction((byte) 2, isDirect);
                break;
            case 3:
                reporter.reportAction((byte) 3, isDirect);
                break;
            case 4:
                reporter.reportAction((byte) 4, isDirect);
                break;
            case 6:
                reporter.reportAction((byte) 6, isDirect);
                break;
            default:
                if (eventType > 300) {
                    reporter.reportActionDetails((byte) 7, isDirect, eventType, "");
                }
                break;
        }
        // Direct calls whose synced number type matches this literal go to requestNexmoEvent, with
        // the user's own number from NumberManager. All other calls go to requestSizedItem with
        // the call id. Either way the response is only logged.
        if (isDirect && "nexmo".equals(SyncSettings.getNumberType())) {
            requestClient.requestNexmoEvent(callId, callNumber, NumberManager.getInstance().getNumber(), eventType, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object response) {
                    SdkLog.debug(TAG, "confirmNexmoCallRing onServerResponse, resultCode: " + resultCode);
                    if (response != null && response instanceof ApiResponse) {
                        SdkLog.debug(TAG, "confirmNexmoCallRing onServerResponse, content: " + ((ApiResponse) response).getBody());
                    }
                }
            });
        } else {
            requestClient.requestSizedItem(callId, new ResponseCallback() {
                @Override
                public void onServerResponse(int resultCode, Object response) {
                    SdkLog.debug(TAG, "confirmSipCallRing onServerResponse, resultCode: " + resultCode);
                    if (response != null && response instanceof ApiResponse) {
                        SdkLog.debug(TAG, "confirmSipCallRing onServerResponse, content: " + ((ApiResponse) response).getBody());
                    }
                }
            }, eventType);
        }
    }
}
