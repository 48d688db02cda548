/*
 * Google version of the Facebook login and bind flows. It sends the account's ID token and server
 * auth code to the app's service, tracks a login state in a static shared field, and reports
 * results to a listener on the main thread. The first service callback stores phone and ID token
 * in prefs and sets loginState. The success callback then either finishes at once (non-zero state)
 * or first uploads the Google display name and photo URL (zero state). bindGoogleAccount binds the
 * ID token to a phone and uploads the same profile on success.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cmcm.push.PushTokenSender;
import com.cmcm.push.client.PushApiClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.service.FbBindResultListener;
import com.yy.sdk.service.FbLoginResultListener;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.SdkLog;

public class GoogleLoginHelper {
    /**
     * Separate from the Facebook helper's field but used the same way. It is set by the result
     * callback and read by the success and failure callbacks, all on the main thread, and it keeps
     * its last value between attempts.
     */
    private static int loginState = 0;
    /**
     * onLoginFailed is called after a successful service login and carries loginState.
     * onLoginResult reports failures as step 1 (non-zero result) or step 2 (service login
     * failure).
     */
    public interface GoogleLoginListener {
        void onLoginResult(int loginResult, int step, int serverErrorCode, String msg);
        void onLoginFailed(int result);
    }

    /**
     * Without a bound service nothing is sent and the listener is never called; a RemoteException
     * is only printed.
     */
    public static void loginWithGoogle (final Context context, final GoogleSignInAccount res, final GoogleLoginListener listener) {
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                // Both the ID token and the server auth code are sent; the sign-in options built
                // in LoginController request both.
                service.fbLoginWithExtra(res.getIdToken(), res.getServerAuthCode(),
                        new FbLoginResultListener.Stub() {
                            @Override
                            public void onLoginResult(final int resCode, final int state, final int reserved, final String phone) throws RemoteException {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // resCode is the server result, state the step state and
                                        // phone the account phone. A non-zero resCode is reported
                                        // as step 1 with resCode as the server code.
                                        if (resCode == 0) {
                                            boolean hasGetCmAccount = AppPrefs.isFbCmAccountFetched(context);
                                            boolean hasLogin = AppPrefs.isFbLoggedIn(context);
                                            // A CM account fetched but never logged in forces
                                            // state 0 so the profile gets uploaded; otherwise the
                                            // server's state is kept.
                                            if (hasGetCmAccount && !hasLogin) {
                                                loginState = 0;
                                            } else {
                                                loginState = state;
                                            }
                                            AppPrefs.setFbCmAccountFetched(context, true);
                                            AppPrefs.setFbAccountPhone(context, phone);
                                            // The ID token is stored here, not the server auth
                                            // code.
                                            AppPrefs.setFbAccountToken(context, res.getIdToken());
                                        } else {
                                            listener.onLoginResult(state, 1, resCode, "");
                                        }
                                    }
                                });
                            }
                        }, new ILoginResultListener.Stub() {
                            @Override
                            public void onLoginSuccess() throws RemoteException {
                                PushTokenSender.sendRegistrationId(context,
                                        new PushApiClient(context));
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                // A non-zero state completes the login without uploading the
                                // profile. A zero state runs the upload first and completes the
                                // login in its callback, whatever code that returns.
                                if (loginState != 0) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppPrefs.setFbLoggedIn(context, true);
                                            LoginStatus.setStatusIdle(context);
                                            listener.onLoginFailed(loginState);
                                        }
                                    });
                                } else {
                                    uploadGoogleProfile(context, res, new ProfileUploader.UploadCallback() {
                                        @Override
                                        public void onResult(int code) {
                                            if (code != 0) {
                                                SdkLog.error("GoogleLoginInfo", "code: " + code);
                                            }
                                            runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.setFbLoggedIn(context, true);
                                                    LoginStatus.setStatusIdle(context);
                                                    listener.onLoginFailed(loginState);
                                                }
                                            });
                                        }
                                    });
                                }
                                    }
                                });
                            }

                            @Override
                            public void onLoginFailure(final int errCode, final String errMsg) throws RemoteException {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Step 2 with the current loginState, which may still hold
                                        // an earlier attempt's value if no successful result has
                                        // arrived.
                                        listener.onLoginResult(loginState, 2, errCode, errMsg);
                                    }
                                });
                            }
                        }
                );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the display name with an empty gender. The photo URL, or an empty string when the
     * account has none, is used for both the large and the small picture.
     */
    private static void uploadGoogleProfile (final Context context, final GoogleSignInAccount res, final ProfileUploader.UploadCallback callback) {
        String photoUrl = res.getPhotoUrl() != null ? res.getPhotoUrl().toString() : "";
        ProfileUploader.uploadProfile(context, res.getDisplayName(), "",
                photoUrl, photoUrl, callback);
    }

    /**
     * Posts to the main looper. Posts keep their order, so the success callback reads loginState
     * after the result callback's post has set it.
     */
    private static void runOnMainThread (Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    /**
     * Binds the Google ID token to the country code and phone through the service and reuses the
     * Facebook bind listener type. A non-zero result goes to onBindError. Zero uploads the
     * profile, then sets prefs and status before calling onBound.
     */
    public static void bindGoogleAccount (final Context context, final GoogleSignInAccount res, String countryCode, String phone, final FacebookLoginHelper.FbBindListener listener) {
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.fbBindBasicAlternate("", countryCode, phone, res.getIdToken(), new FbBindResultListener.Stub() {
                            @Override
                            public void onBindResult(final int resCode) throws RemoteException {
                                if (resCode != 0) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onBindError(resCode);
                                        }
                                    });
                                } else {
                                    uploadGoogleProfile(context, res, new ProfileUploader.UploadCallback() {
                                        @Override
                                        public void onResult(int code) {
                                            // The upload code is only logged; the bind counts as
                                            // done whatever it is.
                                            if (code != 0) {
                                                SdkLog.error("FbLoginInfo", "code: " + code);
                                            }
                                            runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.setFbLoggedIn(context, true);
                                                    LoginStatus.setStatusIdle(context);
                                                    listener.onBound();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
