/*
 * Builds the request that asks whether one phone number is on the blacklist. It pairs credentials
 * from the config service with the phone field the caller sets.
 */
package com.cmcm.request.biz.blacklist;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class BlacklistCheckRequest extends BaseRequest {
    /**
     * Copied into params as 'phone' only when the config manager is non-null and both credential
     * reads before it succeed.
     */
    public String phone;

    public BlacklistCheckRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public String getSubUrl() {
        return "/number/blacklist/check";
    }

    @Override
    public void fillParams() {
        try {
            // Same credential lookup as the all-list request: cmuid from getHostName(), token from
            // getCdnUrl(). Unbound-service and remote exceptions are printed and swallowed.
            IYYConfig mConfig = YYGlobals.getConfigManager();
            if (mConfig != null) {
                params.put("cmuid", mConfig.getHostName());
                params.put("token", mConfig.getCdnUrl());
                params.put("phone", phone);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
