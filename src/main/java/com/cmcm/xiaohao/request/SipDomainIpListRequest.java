/*
 * Asks "/sip/domain/ip_list" for the IP list of the domain given to setDomain. It sends that
 * domain with cmuid and token from the YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;

/**
 *
 * Get the IP list of a SIP domain.
 *
 */
public class SipDomainIpListRequest extends BaseRequest {
    /**
     * Not checked before use. If setDomain was never called, domain is null when fillParams puts
     * it.
     */
    private String domain;

    public SipDomainIpListRequest(Callback callback) {
        super(callback);
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String getSubUrl() {
        return "/sip/domain/ip_list";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("domain", domain);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
