/*
 * Asks "/number/refresh" for a batch of candidate numbers. fillParams sends cmuid and token from
 * the YYGlobals config, a fixed amount, and an area_code. The area_code comes from setNumber
 * unless setHideAreaCode(true) blanks it.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;

/**
 *
 * Refresh numbers, optionally for an area code.
 *
 */
public class RefreshNumberRequest extends BaseRequest {
    private String number;
    /**
     * False after construction, so the number is sent as area_code unless a caller turns this on.
     */
    private boolean hideAreaCode;

    public RefreshNumberRequest(Callback callback) {
        super(callback);
        hideAreaCode = false;
    }

    @Override
    public String getSubUrl() {
        return "/number/refresh";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                // Always 5; callers have no setter for it.
                params.put("amount", 5);
                // Example: after setNumber("415"), the default false sends area_code "415".
                // Calling setHideAreaCode(true) sends "" instead.
                params.put("area_code", addCommonParams() ? "" : number);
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

    /**
     * Only returns the hideAreaCode flag, which is what decides the area_code value above.
     */
    public boolean addCommonParams() {
        return hideAreaCode;
    }

    public void setHideAreaCode(boolean hideAreaCode) {
        this.hideAreaCode = hideAreaCode;
    }
}
