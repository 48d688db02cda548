/*
 * Builds the request that blocks or unblocks one phone number. The caller sets phone and blocked,
 * and fillParams turns them into params next to the config-service credentials.
 */
package com.cmcm.request.biz.blacklist;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class BlacklistEditRequest extends BaseRequest {
    public String phone;
    /**
     * Selects the 'action' param: true sends "block", and false, the default, sends "unblock".
     */
    public boolean blocked;

    public BlacklistEditRequest(Context acontext) {
        super(acontext);
    }

    @Override
    public String getSubUrl() {
        return "/number/blacklist/edit";
    }

    @Override
    public void fillParams() {
        try {
            // If the manager is null or a remote call throws, neither phone nor action is added,
            // because both puts come after the credential reads.
            IYYConfig mConfig = YYGlobals.getConfigManager();
            if (mConfig != null) {
                params.put("cmuid", mConfig.getHostName());
                params.put("token", mConfig.getCdnUrl());
                params.put("phone", phone);
                params.put("action", blocked ? "block" : "unblock");
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
