/*
 * Requests an SMS pin code for a phone number from the LBS server and returns the SMS template and
 * channel code through a ReconnectCallback. execute registers for 256257, starts the timer and
 * sends a PinCodeRequest under 256001. The request carries both app ids, the phone, uid, client
 * info, sequence id, device id and SDK version. onResponse unregisters, cancels the timer and
 * decodes a PinCodeResponse. Result 200 yields code 0 with the template and channel. Other server
 * codes pass through unchanged, decode failures give 15 or 12 with a disconnect, and onTimer gives
 * 13.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.lbs.proto.messages.PinCodeRequest;
import sg.bigo.sdk.network.lbs.proto.messages.PinCodeResponse;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.util.AppUtil;

public class GetPinCodeTask extends LbsTask implements ProtoCallback {
    private long uid;
    /**
     * String app id sent as the request's appId. The numeric one travels separately as appIdNum.
     */
    private String appId;
    private String phoneNumber;
    private ReconnectCallback listener;
    private UserConfig config;
    private int appIdNum;
    private int sdkVersion;

    public GetPinCodeTask(Context context, ServiceHost serviceHost, Callback loginCallback, ReconnectCallback listener, String appId, String phoneNumber, long uid, UserConfig config, int appIdNum, int sdkVersion) {
        super(context, serviceHost, loginCallback);
        this.appId = appId;
        this.phoneNumber = phoneNumber;
        this.listener = listener;
        this.uid = uid;
        this.config = config;
        this.appIdNum = appIdNum;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public boolean handleResult(Object msg) {
        return msg instanceof GetPinCodeTask;
    }

    @Override
    protected int execute() {
        LogHelper.verbose("LbsGetPinCode", "LbsGetPinCode.doExecute");
        // Registered before the send so that a quick reply still reaches onResponse.
        this.manager.addHandler(256257, this);
        PinCodeRequest req = new PinCodeRequest();
        req.appId = this.appId;
        req.phoneNumber = this.phoneNumber;
        req.uid = this.uid;
        req.clientInfo = AppUtil.getClientInfo(this.context);
        // The sequence id is read from the manager when the request is built.
        req.seqId = this.manager.getSeqId();
        // The config's device id string is turned into bytes with the platform default charset.
        req.deviceId = this.config.getDeviceId().getBytes();
        req.appIdNum = this.appIdNum;
        req.sdkVersion = this.sdkVersion;
        LogHelper.verbose("LbsGetPinCode", "LbsGetPinCode.doExecute, req:" + req.toString());
        startTimer();
        this.manager.send(ProtoCodec.encode(256001, req), 256257);
        return 0;
    }

    @Override
    public void onResponse(int header, ByteBuffer payload, boolean isMock) {
        // Unregistering and cancelling the timer come first, so the timer path cannot also notify
        // for this request.
        this.manager.removeHandler(256257, this);
        cancelTimer();
        // Little-endian. Mock payloads keep a header that is skipped.
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if (isMock) {
            ProtoCodec.skipHeader(payload);
        }
        PinCodeResponse resp = new PinCodeResponse();
        try {
            resp.unmarshall(payload);
            handleResponse(resp);
        } catch (InvalidProtocolData ex) {
            LogHelper.error("LbsGetPinCode", "LbsGetPinCode fail InvalidProtocolData", ex);
            // Failure results always carry a null template and channel 0.
            notifyResult(15, null, (short) 0);
            this.manager.disconnect();
        } catch (Exception ex2) {
            LogHelper.error("LbsGetPinCode", "LbsGetPinCode fail", ex2);
            notifyResult(12, null, (short) 0);
            this.manager.disconnect();
        }
    }

    private void handleResponse(PinCodeResponse resp) {
        if (resp.resCode == 200) {
            LogHelper.info2("LbsGetPinCode", "LbsGetPinCode, sms template=" + resp.smsTemplate);
            // Only a 200 reply passes on the server's channel code. For example, a 522 reply
            // reaches the listener as 522 with channel 0.
            notifyResult(0, resp.smsTemplate, resp.channelCode);
        } else {
            LogHelper.error("LbsGetPinCode", "LbsGetPinCode failed, resCode:" + resp.resCode);
            notifyResult(resp.resCode, null, (short) 0);
            // Codes 522, 11000 and 11001 are notified but not reported. Other failures produce a
            // stage-2 report with the phone from the reply as extra.
            if (resp.resCode != 522 && resp.resCode != 11000 && resp.resCode != 11001) {
                Report report = new Report();
                report.category = 7;
                report.stage = 2;
                report.uri = 256001;
                report.resCode = resp.resCode;
                report.extra = String.valueOf(resp.phone);
                report.setServerAddress(this.manager.getServerAddress());
                this.connection.onReport(report);
            }
        }
    }

    @Override
    public void onTimer() {
        // Timer expiry: it unregisters, disconnects and notifies 13 with no template.
        LogHelper.error("LbsGetPinCode", "LbsGetPinCode.onFailed");
        this.manager.removeHandler(256257, this);
        this.manager.disconnect();
        notifyResult(13, null, (short) 0);
    }

    @Override
    public void onTimeout() {
        // Stage-1 report tagged with the request uid, plus the server address, connect info and
        // start time. No listener is notified.
        Report report = new Report();
        report.category = 7;
        report.stage = 1;
        report.uri = 256001;
        report.resCode = 0;
        report.extra = String.valueOf(this.uid);
        report.setServerAddress(this.manager.getServerAddress());
        report.setConnectInfo(this.manager.getConnectInfo());
        report.setStartTime(this.startTime);
        this.connection.onReport(report);
    }

    private void notifyResult(int resultCode, String txtId, short channel) {
        // Without a listener the result is dropped.
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", resultCode);
            bundle.putString("sms_template", txtId);
            bundle.putShort("channel_code", channel);
            this.listener.onResult(bundle);
        }
    }
}
