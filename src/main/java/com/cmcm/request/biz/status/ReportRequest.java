/*
 * Reports four status codes to /number/report together with cmuid, token and bigouid from the
 * config manager. The codes are fixed in the constructor and read only in fillParams.
 */
package com.cmcm.request.biz.status;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.cmcm.user.request.BaseRequest;

public class ReportRequest extends BaseRequest {

    private int bigoStatus = 0;
    private int cmSipStatus = 0;
    private int sipStatus = 0;
    private int sipType = 0;

    /**
     * The parameters arrive as sipType, sipStatus, cmSipStatus, bigoStatus. For example, new
     * ReportRequest(ctx, 1, 2, 3, 4) sends sip_type 1, sip_status 2, cm_sip_status 3 and
     * bigo_status 4.
     */
    public ReportRequest(Context ctx, int sipType, int sipStatus, int cmSipStatus, int bigoStatus) {
        super(ctx);
        this.bigoStatus = bigoStatus;
        this.cmSipStatus = cmSipStatus;
        this.sipStatus = sipStatus;
        this.sipType = sipType;
    }

    @Override
    public String getSubUrl() {
        return "/number/report";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig conf = YYGlobals.getConfigManager();
            // With a null manager none of the seven keys are put, the status codes included; an
            // exception from the manager is printed and swallowed.
            if (conf != null) {
                params.put("cmuid", conf.getHostName());
                params.put("token", conf.getCdnUrl());
                params.put("sip_type", sipType);
                params.put("sip_status", sipStatus);
                params.put("cm_sip_status", cmSipStatus);
                params.put("bigo_status", bigoStatus);
                params.put("bigouid", conf.getConfigVersion());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
