/*
 * Asks the service for tourist credentials and passes the result to a plain listener, and reads a
 * cloud-config switch for tourist call-out.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.util.SdkLog;

public class TouristLoginHelper {
    public interface TouristLoginResultListener {
        void onSuccess(String phone, String password, String ac);
        void onFailure(int resCode);
    }

    /**
     * Results are not posted to a handler; the listener is called directly from the stub on
     * whatever thread delivers the binder call. When the service is missing or the call throws,
     * onFailure(953546) is called synchronously on the caller's thread.
     */
    public static void tryTouristLogin(final Context context, final TouristLoginResultListener listener) {

        final TouristLoginResultListener callback = listener;
        IYYClient client = YYGlobals.getService();

        if(client == null) {
            callback.onFailure(953546);
        } else {
            SdkLog.debug("SplashActivity", "tryTouristLogin");
            try {
                client.touristLogin(new com.yy.sdk.service.TouristLoginResultListener.Stub() {
                    @Override
                    public void onTouristLoginResult(int resCode, String phone, String password, String ac) throws RemoteException {
                        if (resCode == 0) {
                            callback.onSuccess(phone, password, ac);
                        } else {
                            callback.onFailure(resCode);
                        }
                    }
                });
            } catch (RemoteException e) {
                callback.onFailure(953546);
            }
        }
    }

    public static boolean isTouristCallOutEnabled() {
        // Any nonzero config value enables call-out, and a missing value defaults to 0, which
        // disables it.
        return CloudConfigManager.getInstance().getInt("whatscall_lite_tourist_call_out", "call_out_phone_type", 0) != 0;
    }
}
