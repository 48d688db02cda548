package com.cmcm.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.cmcm.ad.ICMAdClient;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

/**
 * Receives the claim of an offer app's credits (net.call2me.AD_FEE_RECEIVER, sent by AdFeeDialog)
 * and hands it to the service, which reports it to the servers (/mission/encourage/add).
 */
public class AdFeeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"net.call2me.AD_FEE_RECEIVER".equals(intent.getAction())) {
            return;
        }
        String platform = intent.getStringExtra("net.call2me.platform");
        String offerId = intent.getStringExtra("net.call2me.offerid");
        String gaid = intent.getStringExtra("net.call2me.gaid");
        String pkgName = intent.getStringExtra("net.call2me.packagename");
        int money = intent.getIntExtra("net.call2me.money", 0);
        try {
            ICMAdClient adClient = YYGlobals.getAdManager();
            if (adClient != null) {
                adClient.recordImpression(platform, offerId, gaid, pkgName, money);
            }
        } catch (YYServiceUnboundException e) {
            SdkLog.warn("AdFeeReceiver", "service not bound: " + e);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
