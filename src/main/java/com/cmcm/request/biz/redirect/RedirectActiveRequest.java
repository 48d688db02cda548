/*
 * Sends the active call to /number/redirect/active. free, phone and code come from the
 * constructor, while cmuid and token are read from the YYGlobals config manager when fillParams
 * runs. A null manager adds nothing, and a caught exception leaves only the keys put before the
 * throw.
 */
package com.cmcm.request.biz.redirect;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

public class RedirectActiveRequest extends BaseRequest {

    private boolean free;
    private String phone;
    private String code;

    public RedirectActiveRequest(Context ctx, Boolean free, String phone, String code) {
        super(ctx);
        // free is unboxed from a Boolean here, so passing null throws a NullPointerException.
        this.free = free;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public String getSubUrl() {
        return "/number/redirect/active";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig conf = YYGlobals.getConfigManager();
            if (conf != null) {
                params.put("cmuid", conf.getHostName());
                params.put("token", conf.getCdnUrl());
                params.put("free", free);
                params.put("phone", phone);
                params.put("code", code);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
