/*
 * Screen opened when the user adds this app's account from system settings; it decides where to
 * send the user and then closes. Registered users go to the mode chooser, users who are not logged
 * in go to the splash screen, and logged-in users get a toast about sync or login state. When the
 * connection is not yet bound, it shows a layout, registers itself as a listener and binds. It
 * then finishes from onConnectionChanged, and onDestroy removes the listener in case it closes
 * before that callback.
 */
package com.yy.iheima.contact.adapter;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.SplashActivity;
import com.yy.sdk.util.SdkLog;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements YYGlobals.ConnectionListener {

    private static final String TAG = "textone-contact-adapter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkLog.info(TAG, "AuthenticatorActivity#onCreate");

        // Registration is checked before login, so a user for whom both hold goes to the mode
        // chooser.
        if (LoginStatus.isRegistered(this)) {
            BurnerModeChooseActivity.launchFromContext((Context) this);
            finish();
        } else if (LoginStatus.isLoggedIn(this)) {
            if (AccountStateManager.getInstance().isSyncing()) {
                Toast.makeText(this, 2131232059, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (YYGlobals.isBound()) {
                    // The connection is already bound, so the login state can be read at once
                    // without waiting.
                    if (AccountStateManager.getInstance().isLoggedIn()) {
                        Toast.makeText(this, 2131232058, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, 2131232057, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(2130903070);

                    // wait for the binding result in onConnectionChanged
                    YYGlobals.addListener((YYGlobals.ConnectionListener) this);
                    YYGlobals.bind(getApplicationContext());
                }
            }
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // The listener is removed first so later connection changes no longer reach this activity.
        YYGlobals.removeListener((YYGlobals.ConnectionListener) this);

        // A failed connection shows the same message as a logged-out state.
        if (connected && AccountStateManager.getInstance().isLoggedIn()) {
            Toast.makeText(this, 2131232058, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, 2131232057, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        YYGlobals.removeListener((YYGlobals.ConnectionListener) this);
        super.onDestroy();
    }
}
