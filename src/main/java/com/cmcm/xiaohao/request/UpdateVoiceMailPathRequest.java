/*
 * Writes the voicemail setting of the current number to "/number/info/update", the same endpoint
 * NumberInfoUpdateRequest uses. fillParams sends cmuid, token, the NumberManager number and
 * using_default. It adds voicemail_path only when usingDefault is 0.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

/**
 *
 * Update the voicemail path.
 *
 */
public class UpdateVoiceMailPathRequest extends BaseRequest {
    /**
     * Sent as using_default. Example: with 0, voicemailPath is also sent as voicemail_path. With
     * 1, or any other value, the path is left out.
     */
    public int usingDefault;
    public String voicemailPath;
    private static final String TAG5 = UpdateVoiceMailPathRequest.class.getSimpleName();

    public UpdateVoiceMailPathRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/number/info/update";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            // Read before the config check, so NumberManager is queried even when there is no
            // config.
            String currentNumber = NumberManager.getInstance().getNumber();

            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("number", currentNumber);
                params.put("using_default", usingDefault);
                if (usingDefault == 0) {
                    params.put("voicemail_path", voicemailPath);
                }
            } else {
                // With no config, nothing is put. This case and both exceptions are only logged.
                SdkLog.error(TAG5, "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error(TAG5, "" + ex);
        } catch (RemoteException ex) {
            SdkLog.error(TAG5, "" + ex);
        }
    }
}
