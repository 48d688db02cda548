/*
 * Hosts the account authenticator as a bound service: onCreate builds one AccountAuthenticator
 * tied to this service, and onBind hands its binder to the system account manager.
 */
package com.yy.iheima.contact.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yy.sdk.util.SdkLog;

public class AuthenticationService extends Service {

    private static final String TAG = "textone-contact-adapter";

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.info(TAG, "AuthenticationService#onCreate");
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkLog.info(TAG, "AuthenticationService#onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        SdkLog.info(TAG, "AuthenticationService#onBind");
        // The service lifecycle runs onCreate before any bind, so the authenticator is already set
        // here.
        return authenticator.getIBinder();
    }
}
