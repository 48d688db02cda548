/*
 * Configures the imported tracking library at startup: it passes the account uid when one can be
 * read, sets two flags, then the device's Android ID and a string resource, and finally the
 * application itself, all through calls on v.x().
 */
package com.yy.iheima.util;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.v;
import com.cmcm.infoc.util.DeviceInfoUtil;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class AppsFlyerInitializer {
    public static void initAppsFlyer(Application application){
        String uid = null;
        try {
            uid = String.valueOf(AccountOutlets.getUid());
        } catch (YYServiceUnboundException e) {
            // service not bound yet; go on without a user id
        }
        if (!TextUtils.isEmpty(uid)){
            v.x().y(uid);
        }
        v.x().y(false);
        v.x().z(true);
        String aId = DeviceInfoUtil.getAndroidId(MyApplication.getAppContext());
        v.x().z(aId);
        v.x().z(application.getString(2131232089), null);
        v.x().z(application);
    }
}
