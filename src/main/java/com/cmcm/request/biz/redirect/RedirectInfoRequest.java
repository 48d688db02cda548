/*
 * Queries /number/redirect/info using only values read from the config manager at fill time: cmuid
 * from getHostName, token from getCdnUrl and bigouid from getConfigVersion.
 */
package com.cmcm.request.biz.redirect;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

public class RedirectInfoRequest extends BaseRequest {

    public String cmuid = null;
    public String token = null;
    public String bigouid = null;

    public RedirectInfoRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getSubUrl() {
        return "/number/redirect/info";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig conf = YYGlobals.getConfigManager();
            // A null manager leaves params empty; a YYServiceUnboundException or RemoteException
            // is printed and swallowed, so the request can still go out with some or none of the
            // three keys.
            if (conf != null) {
                params.put("cmuid", conf.getHostName());
                params.put("token", conf.getCdnUrl());
                params.put("bigouid", conf.getConfigVersion());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
