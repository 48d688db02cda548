package com.yy.yymeet.external;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.yy.yymeet.external.RequestTokenManager.TokenRequest;

import java.util.Arrays;

/**
 * The entry other apps bind to ask for a token: each call adds a type-1 request for the named
 * package, which must be the caller's own, to RequestTokenManager, which starts the flag activity; the user allows or leaves it on
 * RequestTokenActivity, and the outcome goes to the caller's callback.
 */
public class RequestTokenService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final IRequestTokenService.Stub binder = new IRequestTokenService.Stub() {
        @Override
        public void requestToken(String packageName, RequestTokenCallback callback) {
            String[] callerPackages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (callerPackages == null || !Arrays.asList(callerPackages).contains(packageName)) {
                throw new SecurityException("Package does not belong to the calling app");
            }
            final TokenRequest request = new TokenRequest();
            request.packageNames = new String[]{packageName};
            request.type = 1;
            request.callback = callback;
            // The manager is used from the UI thread only; binder calls come on a binder thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RequestTokenManager.getInstance().addRequest(RequestTokenService.this, request);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
