package com.yy.iheima.util;

import android.app.Activity;

import com.yy.sdk.util.SdkLog;

/**
 * Proves to the server that the sign-up comes from a person, with a reCAPTCHA token. The
 * reCAPTCHA client (SafetyNet) is not part of this build, so each request answers the callback
 * with ERROR_UNAVAILABLE on the UI thread, and the sign-up screen shows its failure.
 */
public class SafetyNetVerifier {

    public static final int ERROR_UNAVAILABLE = 1;

    public interface VerifyCallback {
        void onToken(String token);

        void onError(int errorCode, String errorMessage);
    }

    private final Activity activity;
    private VerifyCallback callback;

    public SafetyNetVerifier(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void verifyWithRecaptcha2() {
        SdkLog.warn("SafetyNetVerifier", "reCAPTCHA is not available");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerifyCallback cb = callback;
                if (cb != null) {
                    cb.onError(ERROR_UNAVAILABLE, "reCAPTCHA not available");
                }
            }
        });
    }
}
