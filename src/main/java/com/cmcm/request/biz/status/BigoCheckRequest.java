/*
 * Calls /reg/bigo/check with four values, all read from the config manager at fill time; the class
 * takes no constructor arguments and has no fields.
 */
package com.cmcm.request.biz.status;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

public class BigoCheckRequest extends BaseRequest {

    public BigoCheckRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getSubUrl() {
        return "/reg/bigo/check";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig conf = YYGlobals.getConfigManager();
            if (conf != null) {
                params.put("cmuid", conf.getHostName());
                params.put("token", conf.getCdnUrl());
                // bigouid comes from getConfigVersion and phone from getLastSyncTime, each passed
                // through String.valueOf so that it is put as text. A null manager or a caught
                // exception leaves these keys out.
                params.put("bigouid", String.valueOf(conf.getConfigVersion()));
                params.put("phone", String.valueOf(conf.getLastSyncTime()));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
