/*
 * Asks the "/number/assign" endpoint to give the user a number. Callers call setNumber and setType
 * before doRequest. fillParams then copies those values into params, along with cmuid and token
 * from the YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;

/**
 *
 * Assign the number to user.
 *
 */
public class AssignNumberRequest extends BaseRequest {
    /**
     * Neither field is checked, and both are passed to params as they stand. fillParams reads them
     * only when the request is prepared, so set them before calling doRequest.
     */
    private String type;
    private String number;

    public AssignNumberRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/number/assign";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("number", number);
                params.put("type", type);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
