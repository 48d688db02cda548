/*
 * Builds the request that fetches the whole number blacklist. It sends no phone number, only
 * credentials read from the config service.
 */
package com.cmcm.request.biz.blacklist;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class BlacklistAllRequest extends BaseRequest {
    public BlacklistAllRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public String getSubUrl() {
        return "/number/blacklist/all";
    }

    @Override
    public void fillParams() {
        try {
            // Both keys come from the remote config: cmuid from getHostName() and token from
            // getCdnUrl(). If the manager is null, nothing is added. If a call throws, the trace
            // is printed and the request goes on: a throw from getCdnUrl leaves cmuid set but
            // token missing.
            IYYConfig mConfig = YYGlobals.getConfigManager();
            if (mConfig != null) {
                params.put("cmuid", mConfig.getHostName());
                params.put("token", mConfig.getCdnUrl());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
