/*
 * Confirms uploaded files with /upload/v2/confirm. It sends account values from the config manager
 * together with the given file ids as a JSON array.
 */
package com.cmcm.request.biz.im;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.request.BaseRequest;
import com.yy.sdk.config.IYYConfig;

import java.util.List;

import org.json.JSONArray;

public class ImageUploadConfirmRequest extends BaseRequest {

    /**
     * Ids handed in by the caller; the list is wrapped into a JSONArray only when params are
     * filled.
     */
    private List<String> fileIds;

    public ImageUploadConfirmRequest(Context context, List<String> fileIds) {
        super(context);
        this.fileIds = fileIds;
    }

    @Override
    public String getSubUrl() {
        return "/upload/v2/confirm";
    }

    @Override
    public void fillParams() {
        try {
            // cmuid and token are read from the shared config
            final IYYConfig config = YYGlobals.getConfigManager();
            // With no config manager nothing is put. An exception thrown after the first put
            // leaves params partly filled.
            if (config != null) {
                params.put("cmuid", config.getHostName());
                params.put("token", config.getCdnUrl());
                params.put("upload", new JSONArray(fileIds));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
