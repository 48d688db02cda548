/*
 * Asks "/number/voicemail/switch/status" for the voicemail switch state. It sends only cmuid and
 * token from the YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

public class GetVoiceMailSwitchStatusRequest extends BaseRequest {
    public GetVoiceMailSwitchStatusRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/number/voicemail/switch/status";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                // No other parameter is sent, so the server can only tell which user is asking
                // from these two values.
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
            } else {
                // With no config, params stays empty. This case and both exceptions are only
                // logged.
                SdkLog.error("GetVoiceMailSwitchStatusRequest", "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error("GetVoiceMailSwitchStatusRequest", "handleParams() YYServiceUnboundException");
        } catch (RemoteException ex) {
            SdkLog.error("GetVoiceMailSwitchStatusRequest", "handleParams() " + ex);
        }
    }
}
