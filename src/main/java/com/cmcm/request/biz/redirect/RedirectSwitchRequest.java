/*
 * Sends /number/redirect/switch with cmuid, token and bigouid taken from the config manager, plus
 * the public status field, which the caller sets after construction and before fillParams runs.
 */
package com.cmcm.request.biz.redirect;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

public class RedirectSwitchRequest extends BaseRequest {

    public String phone = null;
    public String token = null;
    public String code = null;
    public String status = null;

    public RedirectSwitchRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getSubUrl() {
        return "/number/redirect/switch";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig conf = YYGlobals.getConfigManager();
            if (conf != null) {
                params.put("cmuid", conf.getHostName());
                params.put("token", conf.getCdnUrl());
                params.put("bigouid", conf.getConfigVersion());
                // status is read only here, so its value at fill time is what gets sent; if it is
                // never set, it stays null.
                params.put("status", status);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
