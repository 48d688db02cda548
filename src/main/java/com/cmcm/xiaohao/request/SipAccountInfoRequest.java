/*
 * Asks "/sip/account/info" for the user's SIP account info. It sends only cmuid and token from the
 * YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;

public class SipAccountInfoRequest extends BaseRequest {
    public SipAccountInfoRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/sip/account/info";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            // With no config, or when a lookup throws, params is left unfilled and the failure is
            // only printed.
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
