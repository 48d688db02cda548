/*
 * Asks "/textone/burner/recycle" to recycle a burner number. The caller sets the public number
 * field. fillParams sends it with cmuid and token from the YYGlobals config.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;

public class RecycleBurnerNumberRequest extends BaseRequest {

    /**
     * Public with no setter. Assign it before doRequest, because fillParams reads it unchecked.
     */
    public String number;

    /**
     * Log tag used by every log call in fillParams.
     */
    private static final String TAG4 = RecycleBurnerNumberRequest.class.getSimpleName();

    public RecycleBurnerNumberRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/textone/burner/recycle";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = YYGlobals.getConfigManager();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("number", number);
            } else {
                // With no config, nothing is put. This case and both exceptions are only logged.
                SdkLog.error(TAG4, "handleParams() config == null");
            }
        } catch (YYServiceUnboundException ex) {
            SdkLog.error(TAG4, "handleParams() YYServiceUnboundException");
        } catch (RemoteException ex) {
            SdkLog.error(TAG4, "handleParams() " + ex);
        }
    }
}
