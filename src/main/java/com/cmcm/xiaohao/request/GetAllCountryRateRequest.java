/*
 * Asks "/rate/list/get" for the rate list. fillParams sends cmuid and token from the YYGlobals
 * config, plus the public sourceCountry as the from parameter.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

/**
 *
 * Get whole rate.
 *
 */
public class GetAllCountryRateRequest extends BaseRequest {

    /**
     * Public and null after construction. Assign it before doRequest. Otherwise the null value is
     * what gets passed to params for from.
     */
    public String sourceCountry;

    public GetAllCountryRateRequest(Callback callback) {
        super(callback);
        sourceCountry = null;
    }

    @Override
    public String getSubUrl() {
        return "/rate/list/get";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("from", sourceCountry);
            } else {
                // With no config, nothing is added to params. This case and both exceptions are
                // only logged, never thrown.
                SdkLog.error("GetAllCountryRateRequest", "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error("GetAllCountryRateRequest", "handleParams() YYServiceUnboundException");
        } catch (RemoteException ex) {
            SdkLog.error("GetAllCountryRateRequest", "handleParams() " + ex);
        }
    }
}
