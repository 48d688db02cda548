/*
 * Asks "/number/message/price" for the message price. It sends only cmuid and token from the
 * YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

public class SmsPriceRequest extends BaseRequest {
    public SmsPriceRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/number/message/price";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            SdkLog.debug("xiaohao_request", "SmsPriceRequest error : " + e);
        } catch (RemoteException e) {
            SdkLog.debug("xiaohao_request", "SmsPriceRequest error : " + e);
        }
    }
}
