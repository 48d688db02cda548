/*
 * Requests an audio auth code for a phone number from the LBS server and passes the code, phone
 * number and result to a ReconnectCallback. execute registers for 781057, starts the timer and
 * sends an AudioAuthRequest under 780801 with the manager's current sequence id. onResponse
 * unregisters, cancels the timer and decodes an AudioAuthResponse. Result 200 yields code 0 with
 * the pin code as text and the returned phone number as a long. Other server codes are passed
 * through unchanged, decode failures give 15 or 12, and onTimer gives 13.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.lbs.proto.messages.AudioAuthRequest;
import sg.bigo.sdk.network.lbs.proto.messages.AudioAuthResponse;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;

/**
 * Requests an audio auth code from LBS.
 */
public class GetAudioAuthCodeTask extends LbsTask implements ProtoCallback {
    private long uid;
    private String countryCode;
    private String phoneNumber;
    private ReconnectCallback listener;

    public GetAudioAuthCodeTask(Context context, ServiceHost serviceHost,
                                Callback loginCallback, ReconnectCallback listener,
                                String countryCode, String phoneNumber, long uid) {
        super(context, serviceHost, loginCallback);
        this.listener = listener;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.uid = uid;
    }

    @Override
    public boolean handleResult(Object message) {
        return message instanceof GetAudioAuthCodeTask;
    }

    @Override
    public void onResponse(int uri, ByteBuffer payload, boolean isMock) {
        // Unregistering and cancelling the timer come first, so the timer path cannot also notify
        // for this request.
        this.manager.removeHandler(781057, this);
        cancelTimer();

        // Little-endian decode. Mock payloads keep a header that must be skipped first.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (isMock) {
            ProtoCodec.skipHeader(payload);
        }
        AudioAuthResponse resp = new AudioAuthResponse();
        try {
            resp.unmarshall(payload);
            handleResponse(resp);
        } catch (InvalidProtocolData e) {
            LogHelper.error("LbsGetAudioAuthCode", "LbsGetAudioAuthCode fail InvalidProtocolData", e);
            notifyResult(15, 0, null);
            this.manager.disconnect();
        } catch (Exception e) {
            LogHelper.error("LbsGetAudioAuthCode", "LbsGetAudioAuthCode fail", e);
            notifyResult(12, 0, null);
            this.manager.disconnect();
        }
    }

    private void handleResponse(AudioAuthResponse resp) {
        if (resp.resCode == 200) {
            // pinCode is an int turned into its decimal text, e.g. 4821 becomes "4821".
            String auth_code = Integer.toString(resp.pinCode);
            long phoneNum = Long.valueOf(resp.phoneNumber).longValue();
            LogHelper.info2("LbsGetAudioAuthCode", "LbsGetAudioAuthCode, phoneNum= " + phoneNum);
            notifyResult(0, phoneNum, auth_code);
        } else {
            LogHelper.error("LbsGetAudioAuthCode", "LbsGetAudioAuthCode failed, resCode:" + resp.resCode);
            // The raw server code goes to the listener with phone 0. Only codes other than 409 and
            // 522 also produce a stage-2 report holding the returned phone number as extra.
            notifyResult(resp.resCode, 0, null);
            if (!(resp.resCode == 409 || resp.resCode == 522)) {
                Report report = new Report();
                report.category = 7;
                report.stage = 2;
                report.uri = 780801; // Report uri
                report.resCode = resp.resCode;
                report.extra = resp.phoneNumber;
                report.setServerAddress(this.manager.getServerAddress());
                this.connection.onReport(report);
            }
        }
    }

    @Override
    protected int execute() {
        LogHelper.verbose("LbsGetAudioAuthCode", "LbsGetAudioAuthCode.doExecute");
        // Registered before the send, so an early reply is still routed here.
        this.manager.addHandler(781057, this);
        AudioAuthRequest req = new AudioAuthRequest();
        req.countryCode = this.countryCode;
        req.phoneNumber = this.phoneNumber;
        req.uid = this.uid;
        req.seqId = this.manager.getSeqId();
        LogHelper.verbose("LbsGetAudioAuthCode", "LbsGetAudioAuthCode.doExecute, req:" + req.toString());
        startTimer();
        this.manager.send(ProtoCodec.encode(780801, req), 781057);
        return 0;
    }

    @Override
    public void onTimer() {
        // Timer expiry path: it unregisters, disconnects and notifies 13 with phone 0 and a null
        // code.
        LogHelper.error("LbsGetAudioAuthCode", "LbsGetAudioAuthCode.onTimeout");
        this.manager.removeHandler(781057, this);
        this.manager.disconnect();
        notifyResult(13, 0, null);
    }

    @Override
    public void onTimeout() {
        // Stage-1 report tagged with this task's uid as extra, plus the server address, connect
        // info and start time. It notifies no listener.
        Report report = new Report();
        report.category = 7;
        report.stage = 1;
        report.uri = 780801;
        report.resCode = 0;
        report.extra = String.valueOf(this.uid);
        report.setServerAddress(this.manager.getServerAddress());
        report.setConnectInfo(this.manager.getConnectInfo());
        report.setStartTime(this.startTime);
        this.connection.onReport(report);
    }

    private void notifyResult(int result, long phoneNumber, String authCode) {
        // Failure results carry phone_number 0 and a null pin_code. With no listener, nothing is
        // delivered.
        if (this.listener != null) {
            Bundle data = new Bundle();
            data.putInt("result_code", result);
            data.putLong("phone_number", phoneNumber);
            data.putString("pin_code", authCode);
            this.listener.onResult(data);
        }
    }
}
