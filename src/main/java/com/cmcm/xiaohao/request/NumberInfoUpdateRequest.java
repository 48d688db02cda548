/*
 * Updates the current number's info on "/number/info/update". fillParams chooses the config source
 * by process. The UI process uses YYGlobals, and other processes use the client from
 * YYService.getBigoSdk(). It then puts cmuid, token and the number from NumberManager. Callers can
 * add further fields through addParam.
 */
package com.cmcm.xiaohao.request;

import android.os.RemoteException;

import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

/**
 *
 * Updates the info of the current number; extra params are added with addParam.
 *
 */
public class NumberInfoUpdateRequest extends BaseRequest {
    private static final String TAG = NumberInfoUpdateRequest.class.getSimpleName();

    public NumberInfoUpdateRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/number/info/update";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = null;
            // The choice depends on whether the process name, taken from the app context, is the
            // UI process.
            if (AppUtil.isUiProcess(AppUtil.getProcessName(MyApplication.getAppContext()))) {
                yyConfig = YYGlobals.getConfigManager();
            } else {
                YYClient yyClient = YYService.getBigoSdk();
                if (yyClient == null) {
                    // Outside the UI process with no client, fillParams adds nothing. Values put
                    // earlier through addParam stay in params.
                    return ;
                }
                yyConfig = yyClient.getUserConfig();
            }

            // Taken from NumberManager each time fillParams runs, not stored in this object.
            String currentNumber = NumberManager.getInstance().getNumber();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("number", currentNumber);
            }
        } catch (YYServiceUnboundException e) {
            // Exceptions are logged at debug level only.
            SdkLog.debug(TAG, "NumberInfoUpdateRequest error : " + e);
        } catch (RemoteException e) {
            SdkLog.debug(TAG, "NumberInfoUpdateRequest error : " + e);
        }
    }

    /**
     * Puts any key and value into the same params that fillParams writes to, with no checks. A key
     * named cmuid, token or number shares a name with what fillParams puts.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

}
