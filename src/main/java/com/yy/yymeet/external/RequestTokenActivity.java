/*
 * Shows a consent screen for the token request that RequestTokenManager reports as active, with
 * the requesting app's icon and label. Tapping Allow hands the request to
 * RequestTokenManager.requestToken, whose listener reports the result and finishes this activity.
 * Back, the top bar's left button and destruction each go through reportCancelIfPending. That
 * method tells the request's callback -1 unless Allow was tapped or a cancel was already reported.
 */
package com.yy.yymeet.external;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.AppUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.external.RequestTokenManager.TokenRequest;

public class RequestTokenActivity extends BaseActivity {
    /**
     * Set once in onCreate from the manager and never replaced, so every handler here acts on the
     * same request object.
     */
    private TokenRequest pendingRequest;
    /**
     * Once true, reportCancelIfPending does nothing, so the outcome is left to the listener inside
     * requestToken.
     */
    private boolean accepted = false;
    /**
     * Set only after the callback accepted the cancel without a RemoteException; a failed report
     * leaves it false so a later call tries again.
     */
    private boolean resultReported = false;
    private DefaultRightTopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_request_authenticate);

        // getActiveRequest returns only a type-1 request; the screen closes when there is none or
        // it lists no package, because packageNames[0] is read next.
        pendingRequest = RequestTokenManager.getInstance().getActiveRequest();
        if (pendingRequest == null || pendingRequest.packageNames == null || pendingRequest.packageNames.length <= 0) {
            finish();
            return;
        }
        // The first package name is the one shown and later used for the token; a null result ends
        // the screen before any view is touched.
        ApplicationInfo appInfo = AppUtil.getApplicationInfo(this, pendingRequest.packageNames[0]);
        if (appInfo == null) {
            finish();
            return;
        }

        PackageManager pm = getPackageManager();
        if (pm == null) {
            finish();
            return;
        }

        Intent intent = new Intent("net.call2me.ACTION_REQUEST_TOKEN");
        sendBroadcast(intent);

        topBar = (DefaultRightTopBar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.request_authentication_activity_title);
        // Leaving through the top bar counts as a refusal, so the cancel is reported before
        // finishing.
        topBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCancelIfPending();
                finish();
            }
        });

        TextView appNameView = (TextView) findViewById(R.id.app_name);
        Drawable icon = appInfo.loadIcon(pm);
        appNameView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        CharSequence nonLocalizedLabel = appInfo.loadLabel(pm);
        String appName;
        // A null label falls back to the raw package name, which is then also used in the
        // description text.
        if (nonLocalizedLabel != null) {
            appName = nonLocalizedLabel.toString();
        } else {
            appName = appInfo.packageName;
        }
        appNameView.setText(appName);
        TextView describe = (TextView) findViewById(R.id.describe);
        describe.setText(getString(R.string.request_authentication_describe, appName));
        // Allow does not finish the screen itself; requestToken finishes it when the token call
        // answers, except for error 13, which leaves it open so Allow can be tapped again.
        findViewById(R.id.allow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted = true;
                RequestTokenManager.getInstance().requestToken(RequestTokenActivity.this, pendingRequest);
            }
        });

    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and destroy both reach reportCancelIfPending; resultReported keeps the second call from
        // reporting again.
        reportCancelIfPending();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportCancelIfPending();
    }

    /**
     * Removes the request from the manager before calling back with -1 and a null token. Removal
     * of a type-1 request relaunches RequestTokenFlagActivity.
     */
    private void reportCancelIfPending() {
        if (!resultReported && !accepted) {
            if (pendingRequest != null && pendingRequest.callback != null) {
                try {
                    RequestTokenManager.getInstance().removeRequest(this, pendingRequest);
                    pendingRequest.callback.onResult(-1, null);
                    resultReported = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
