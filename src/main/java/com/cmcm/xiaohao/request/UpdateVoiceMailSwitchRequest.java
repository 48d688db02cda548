/*
 * Turns voicemail on or off through "/number/voicemail/switch". fillParams sends cmuid and token
 * from the YYGlobals config, plus the public voiceMailEnabled flag as action.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

public class UpdateVoiceMailSwitchRequest extends BaseRequest {

    /**
     * False after construction. A request sent without setting it asks for voicemail to be
     * switched off.
     */
    public boolean voiceMailEnabled;

    public UpdateVoiceMailSwitchRequest(Callback callback) {
        super(callback);
        voiceMailEnabled = false;
    }

    @Override
    public String getSubUrl() {
        return "/number/voicemail/switch";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());

                // Put as a boolean, not converted to a string or number here.
                params.put("action", voiceMailEnabled);
            } else {
                // With no config, nothing is put. This case and both exceptions are only logged.
                SdkLog.error("UpdateVoiceMailSwitchRequest", "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error("UpdateVoiceMailSwitchRequest", "handleParams() YYServiceUnboundException");
        } catch (RemoteException ex) {
            SdkLog.error("UpdateVoiceMailSwitchRequest", "handleParams() " + ex);
        }
    }
}
