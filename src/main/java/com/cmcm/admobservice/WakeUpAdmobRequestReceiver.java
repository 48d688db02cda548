/*
 * Each broadcast rebinds the ad core service with the application context, so the binding is not
 * tied to the receiver's short-lived context.
 */
package com.cmcm.admobservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.admobservice.nativead.AdCoreConnector;

public class WakeUpAdmobRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdCoreConnector.getInstance().bindCoreService(context.getApplicationContext());
    }
}
