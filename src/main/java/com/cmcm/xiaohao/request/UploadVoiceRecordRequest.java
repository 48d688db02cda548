/*
 * Requests an upload slot from "/upload/v2/request" for a voice recording. fillParams sends cmuid
 * and token from the YYGlobals config, plus a fixed category and file type.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

/**
 *
 * Upload voice mail!!!
 *
 */
public class UploadVoiceRecordRequest extends BaseRequest {
    private static final String TAG = UploadVoiceRecordRequest.class.getSimpleName();

    public UploadVoiceRecordRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/upload/v2/request";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                // Both values are fixed, so every request made through this class describes an mp3
                // in the voicerecord category. No file data is added in fillParams.
                params.put("category", "voicerecord");
                params.put("file_type", "mp3");
            } else {
                // With no config, nothing is put. This case and both exceptions are only logged.
                SdkLog.error(TAG, "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error(TAG, "" + ex);
        } catch (RemoteException ex) {
            SdkLog.error(TAG, "" + ex);
        }
    }
}
