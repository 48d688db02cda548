/*
 * Sends an upload request to /upload/v2/request with account values from the config manager, the
 * fixed category msgimg, the file type jpg and the amount given at construction.
 */
package com.cmcm.request.biz.im;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

public class ImageUploadRequest extends BaseRequest {

    private int amount;

    public ImageUploadRequest(Context context, int amount) {
        super(context);
        this.amount = amount;
    }

    @Override
    public String getSubUrl() {
        return "/upload/v2/request";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            // Every key is skipped when the config manager is null. A RemoteException or unbound
            // service is only printed, so params can end up with fewer keys.
            if (config != null) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                params.put("category", "msgimg");
                params.put("file_type", "jpg");
                params.put("amount", amount);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
