/*
 * Asks the "/credits/add" endpoint for a credit award. fillParams reads the config from YYGlobals
 * and puts cmuid, token and a fixed reason into the inherited params. BaseRequest.doRequest then
 * runs the request and retries it.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

public class AddCreditsRequest extends BaseRequest {
    public AddCreditsRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/credits/add";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                // The reason is always the literal call_forward_award, and callers have no setter
                // to change it.
                params.put("reason", "call_forward_award");
            } else {
                // When there is no config, nothing is added to params. This case and both
                // exceptions are only logged, so fillParams never throws.
                SdkLog.error("GetCallForwardCreditRequest", "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error("GetCallForwardCreditRequest", "handleParams() YYServiceUnboundException");
        } catch (RemoteException ex) {
            SdkLog.error("GetCallForwardCreditRequest", "handleParams() " + ex);
        }
    }
}
