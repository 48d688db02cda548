/*
 * A request to the prank-record endpoint that tells the server which number sent a prank of a
 * given type to which target. The request parameters are filled in at request time from the config
 * manager, plus the values given to the constructor.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class PrankRecordRequest extends BaseRequest {

    private final String number;
    private final String toNumber;
    private final int prankType;


    public PrankRecordRequest(Context context, String number, String toNumber, int prankType) {
        super(context);
        this.number = number;
        this.toNumber = toNumber;
        this.prankType = prankType;
    }

    @Override
    public String getSubUrl() {
        // Path of the prank-record endpoint for this request.
        return "/prank1/app_prank_record";
    }

    @Override
    public void fillParams() {
        // An exception from a config call leaves only the entries put before it, and a null config
        // adds none, so the request may go out with missing parameters.
        try {
            IYYConfig config = YYGlobals.getConfigManager();
            if (config != null) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                // The "phone" parameter is filled from getLastSyncTime() on the config.
                params.put("phone", config.getLastSyncTime());
                params.put("number", number);
                params.put("to_number", toNumber);
                params.put("prank_type", prankType);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
