/*
 * Reports a SIP event for a call to /number/sip_report. fillParams pulls account values from the
 * config manager and adds the call id, endpoints and event text. It then logs through SdkLog what
 * it put, why it put nothing, or which exception stopped it.
 */
package com.cmcm.request.biz.number;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

/**
 * URL: /number/sip_report
 * <p/>
 * Parameters:
 * cmuid
 * token
 * call_id
 * from
 * to
 * event
 */
public class SipReportRequest extends BaseRequest {

    private final String callId;
    private final String from;
    private final String to;
    /**
     * The event is a string here and is put and logged as given.
     */
    private final String event;

    public SipReportRequest(Context context, String callId, String from, String to, String event) {
        super(context);
        this.callId = callId;
        this.from = from;
        this.to = to;
        this.event = event;
    }

    @Override
    public String getSubUrl() {
        return "/number/sip_report";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            if (config != null && !TextUtils.isEmpty(callId)) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                params.put("call_id", callId);
                params.put("from", from);
                params.put("to", to);
                params.put("event", event);

                // This log calls getHostName a second time, so a RemoteException can still be
                // raised here after all keys are already in params.
                SdkLog.debug("SipMsgReportRequest", "cmuid: " + config.getHostName()
                        + ", callId: "+ callId
                        + ", from: "+ from
                        + ", to: "+ to
                        + ", event: "+ event);
            } else {
                // Reached when config is null or callId is null or empty; the message shows which
                // of the two applies.
                SdkLog.warn("SipMsgReportRequest",
                        "failed to put request data. config == null ? " + (config == null) + ", callId = "
                                + callId);
            }
        } catch (YYServiceUnboundException e) {
            // Failures are logged at error level and swallowed, so fillParams returns normally
            // with params empty or partly filled.
            SdkLog.error("SipMsgReportRequest", "YYServiceUnboundException: " + e);
        } catch (RemoteException e) {
            SdkLog.error("SipMsgReportRequest", "RemoteException: " + e);
        }
    }
}
