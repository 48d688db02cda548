/*
 * Launched by RequestTokenManager whenever a type-1 token request is added or removed: while such
 * a request is still active it opens SplashActivity, otherwise it closes itself.
 */
package com.yy.yymeet.external;

import android.content.Intent;
import android.os.Bundle;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.startup.SplashActivity;

public class RequestTokenFlagActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSplashOrFinish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch that reaches an existing instance re-checks the active request exactly as
        // onCreate does.
        super.onNewIntent(intent);
        openSplashOrFinish();

    }

    private void openSplashOrFinish() {
        if (RequestTokenManager.getInstance().getActiveRequest() != null) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            finish();
        }
    }
}
