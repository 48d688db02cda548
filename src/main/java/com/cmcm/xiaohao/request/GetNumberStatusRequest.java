/*
 * Queries "/number/info2" for info on the number currently held by NumberManager. fillParams
 * chooses where the config comes from based on the running process. In the UI process it uses
 * YYGlobals. Elsewhere it uses the user config of the client from YYService.getBigoSdk(). It then
 * puts cmuid, token and the current number.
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
 * Get info about the current number.
 *
 */
public class GetNumberStatusRequest extends BaseRequest {
    public GetNumberStatusRequest(Callback callback) {
        super(callback);
    }

    @Override
    public String getSubUrl() {
        return "/number/info2";
    }

    @Override
    public void fillParams() {
        try {
            IYYConfig yyConfig = null;
            // The process name is looked up from the app context. YYGlobals is used only when that
            // name is the UI process.
            if (AppUtil.isUiProcess(AppUtil.getProcessName(MyApplication.getAppContext()))) {
                yyConfig = YYGlobals.getConfigManager();
            } else {
                YYClient yyClient = YYService.getBigoSdk();
                // Outside the UI process without a client, fillParams returns with nothing added.
                if (yyClient == null) {
                    return ;
                }
                yyConfig = yyClient.getUserConfig();
            }

            // Read before the config check, so NumberManager is queried even when no config is
            // found.
            String currentNumber = NumberManager.getInstance().getNumber();
            if (yyConfig != null) {
                params.put("cmuid", yyConfig.getHostName());
                params.put("token", yyConfig.getCdnUrl());
                params.put("number", currentNumber);
            }
        } catch (YYServiceUnboundException e) {
            SdkLog.debug("xiaohao_request", "GetNumberStatusRequest error : " + e);
        } catch (RemoteException e) {
            SdkLog.debug("xiaohao_request", "GetNumberStatusRequest error : " + e);
        }
    }
}
