/*
 * Broadcast receiver whose constructor and onReceive are empty, so it ignores every broadcast it
 * receives.
 */
package com.cmcm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {

    public DaemonReceiver(){

    }
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
