/*
 * Asks the "/number/cancel" endpoint to release the number passed to setNumber. The user's cmuid
 * and token come from the YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;

public class CancelNumberRequest extends BaseRequest {
    /**
     * Only sent when setNumber has been called with a non-empty value.
     */
    private String number;

    public CancelNumberRequest(Callback callback) {
        super(callback);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String getSubUrl() {
        return "/number/cancel";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            // A null or empty number leaves params untouched. Even cmuid and token are then not
            // added.
            if (yyConfig != null && !TextUtils.isEmpty(number) ) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("number", number);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
