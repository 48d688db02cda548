package com.alterel.security.sysreceiver;

import android.content.Intent;
import android.os.Handler;

/**
 * System events SysReceiverManager passes on: screen, power, battery, network, airplane mode and
 * the home key.
 */
public interface ISysEventCallBack {
    void setHandler(Handler handler);

    void onAirplaneModeOn();

    void onAirplaneModeOff();

    void onHomeKey(Intent intent);

    void onScreenOn();

    void onUserPresent();

    void onScreenOff();

    void onPowerConnect();

    void onPowerDisconnect();

    void onBatteryLow();

    void onWifiStateChange();

    void onConnectivity();
}
