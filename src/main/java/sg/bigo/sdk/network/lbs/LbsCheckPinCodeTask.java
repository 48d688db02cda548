/*
 * Sends one check-pin-code request through the task manager and reports the result as a Bundle to
 * the ReconnectCallback. execute registers for response URI 257793, builds the request, starts the
 * timer and sends it under URI 257537. The task then ends through onResponse or onTimer, and both
 * unregister it and call finish. A 200 result saves login data and passes the cookie. A 409 result
 * passes the cookie and password hash when login info is present. Other failures, apart from a
 * listed set of codes, are also sent as a report.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.lbs.proto.auth.CheckPinCodeRequest;
import sg.bigo.sdk.network.lbs.proto.auth.CheckPinCodeResponse;
import sg.bigo.sdk.network.lbs.util.ConnectionManager;
import sg.bigo.sdk.network.lbs.util.SignatureUtil;
import sg.bigo.sdk.network.lbs2.LbsTask;
import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;

public class LbsCheckPinCodeTask extends LbsTask implements ProtoCallback {
    private String phone;
    private String pinCode;
    private long uid;
    private int pinType;
    private int flags;

    private ReconnectCallback callback;

    public LbsCheckPinCodeTask(Context context, ServiceHost host, Callback listener, ReconnectCallback callback, String phone, String pinCode, long uid, int pinType, int flags) {
        super(context, host, listener);
        this.phone = phone;
        this.pinCode = pinCode;
        this.uid = uid;
        this.pinType = pinType;
        this.callback = callback;
        this.flags = flags;
    }

    @Override // sg.bigo.svcapi.proto.ProtoCallback
    public boolean handleResult(Object resObj) {
        // Accepts a result only when the object is itself a LbsCheckPinCodeTask.
        return resObj instanceof LbsCheckPinCodeTask;
    }

    @Override // sg.bigo.sdk.network.lbs2.LbsTask
    protected int execute() {
        CheckPinCodeRequest lbsCheckPinCode;
        LogHelper.verbose("LbsCheckPinCode", "LbsCheckPinCode.doExecute");
        // Registers before sending so a quick response is not missed.
        this.manager.register(257793, this);
        lbsCheckPinCode = new CheckPinCodeRequest();
        lbsCheckPinCode.phone = this.phone;
        lbsCheckPinCode.pinCode = this.pinCode;
        lbsCheckPinCode.uid = this.uid;
        lbsCheckPinCode.sessionId = this.manager.getSessionId();
        // pinType is cut to a short here, but is also sent in full as a decimal string.
        lbsCheckPinCode.pinType = (short) this.pinType;
        lbsCheckPinCode.signature = SignatureUtil.getSignature(this.context);
        lbsCheckPinCode.flags = this.flags;
        lbsCheckPinCode.pinTypeString = String.valueOf(this.pinType);
        lbsCheckPinCode.clientId = this.manager.getClientId();
        LogHelper.verbose("LbsCheckPinCode", "LbsCheckPinCode.doExecute, req:" + lbsCheckPinCode);
        ConnectionManager.getInstance().setState(5);
        startTimer();
        this.manager.send(ProtoCodec.encode(257537, lbsCheckPinCode), 257793);
        return 0;
    }

    @Override // sg.bigo.svcapi.proto.ProtoCallback
    public void onResponse(int resCode, ByteBuffer resBuffer, boolean encrypted) {
        // Unregisters and stops the timer first, so onTimer cannot finish the task a second time.
        this.manager.unregister(257793, this);
        cancelTimer();
        CheckPinCodeResponse lbsCheckPinCodeRes;
        // Reads little-endian, and checks the header only for encrypted responses.
        resBuffer.order(ByteOrder.LITTLE_ENDIAN);
        if (encrypted) {
            ProtoCodec.checkHeader(resBuffer);
        }
        lbsCheckPinCodeRes = new CheckPinCodeResponse();
        try {
            lbsCheckPinCodeRes.unmarshall(resBuffer);
            handleResponse(lbsCheckPinCodeRes);
            this.manager.finish();
        } catch (InvalidProtocolData e) {
            LogHelper.error("LbsCheckPinCode", "LbsCheckPinCode fail InvalidProtocolData", e);
            notifyCallback(15, null, null);
            this.manager.finish();
        } catch (Exception e2) {
            LogHelper.error("LbsCheckPinCode", "LbsCheckPinCode fail", e2);
            notifyCallback(12, null, null);
            this.manager.finish();
        }
    }

    private void handleResponse(CheckPinCodeResponse lbsCheckPinCodeRes) {
        byte[] copyCookie = null;
        String passwordMd5 = null;
        if (lbsCheckPinCodeRes.resCode == 200) {
            LogHelper.info("LbsCheckPinCode", "LbsCheckPinCode success!! login info:" + lbsCheckPinCodeRes.loginInfo);
            // Login data is saved before the callback runs, so the caller can rely on it when it
            // gets code 0.
            this.manager.saveLoginInfo(lbsCheckPinCodeRes.loginData, lbsCheckPinCodeRes.loginExtra);
            notifyCallback(0, lbsCheckPinCodeRes.loginInfo.cookie, null);
            return;
        }
        LogHelper.error("LbsCheckPinCode", "LbsCheckPinCode failed, resCode:" + lbsCheckPinCodeRes.resCode);
        // Only for 409 are the cookie and password hash taken, and only when loginInfo is present.
        // Every other failure passes nulls.
        if (lbsCheckPinCodeRes.resCode == 409) {
            LogHelper.warning("LbsCheckPinCode", "this phone is already registered:" + this.uid + "->" + lbsCheckPinCodeRes.loginInfo);
            if (lbsCheckPinCodeRes.loginInfo != null) {
                copyCookie = lbsCheckPinCodeRes.loginInfo.cookie;
                passwordMd5 = lbsCheckPinCodeRes.loginInfo.passwordMd5;
            }
        }
        notifyCallback(lbsCheckPinCodeRes.resCode, copyCookie, passwordMd5);
        // Codes 409, 524, 521, 420, 453 and 531 only reach the callback. For example, 500 reaches
        // the callback and is also reported as type 7, subtype 2.
        if (!(lbsCheckPinCodeRes.resCode == 409 || lbsCheckPinCodeRes.resCode == 524 || lbsCheckPinCodeRes.resCode == 521 || lbsCheckPinCodeRes.resCode == 420 || lbsCheckPinCodeRes.resCode == 453 || lbsCheckPinCodeRes.resCode == 531)) {
            Report report = new Report();
            report.type = 7;
            report.subType = 2;
            report.uri = 257537;
            report.resCode = lbsCheckPinCodeRes.resCode;
            report.message = lbsCheckPinCodeRes.resMessage;
            report.setSession(this.manager.getSessionInfo());
            this.connection.send(report);
        }
    }

    @Override
    public void onTimer() {
        LogHelper.error("LbsCheckPinCode", "LbsCheckPinCode.onFailed");
        this.manager.unregister(257793, this);
        this.manager.finish();
        notifyCallback(13, null, null);
    }

    @Override
    public void onTimeout() {
        Report report = new Report();
        report.type = 7;
        report.subType = 1;
        report.uri = 257537;
        report.resCode = 0;
        report.message = String.valueOf(this.uid);
        report.setSession(this.manager.getSessionInfo());
        report.setDeviceInfo(this.manager.getDeviceInfo());
        report.setTime(this.startTime);
        this.connection.send(report);
    }

    /**
     * Does nothing when no callback was given. The cookie and password hash values may be null.
     */
    private void notifyCallback(int resCode, byte[] cookie, String passwordMd5) {
        if (this.callback != null) {
            Bundle fail = new Bundle();
            fail.putInt("result_code", resCode);
            fail.putByteArray("cookie", cookie);
            fail.putString("password_md5", passwordMd5);
            this.callback.onResult(fail);
        }
    }
}
