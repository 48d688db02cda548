/*
 * Runs the two third-party sign-ins for an activity and forwards every result to a LoginCallback.
 * requestFacebookAccount and requestGoogleAccount open the providers' sign-in screens. Their
 * results come back through onActivityResult, which handles the Google request code itself and
 * hands any other code to the Facebook callback manager. The caller then passes the returned
 * account to loginFacebook, loginGoogle, bindFacebook or bindGoogle. These call the login helpers
 * and map their listener calls onto the callback.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.SdkLog;

import java.util.Arrays;

public class LoginController {
    private BaseActivity activity;
    /**
     * Created by registerFbCallback; stays null until initFacebook is called.
     */
    private CallbackManager callbackManager;
    /**
     * Built on the first Google request and reused after that.
     */
    private GoogleApiClient googleClient;
    private LoginCallback callback;

    public LoginController (@NonNull BaseActivity activity, @NonNull LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void initFacebook () {
        registerFbCallback();
    }

    /**
     * The same client id requests both the ID token and the server auth code that
     * GoogleLoginHelper sends to the service. enableAutoManage ties the connection to the
     * activity's lifecycle, and connection failures go to onSignInError.
     */
    private void initGoogleClient () {
        if (googleClient == null) {
            final String clientId =  activity.getString(2131232113);
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestServerAuthCode(clientId)
                    .requestEmail()
                    .build();

            googleClient = new GoogleApiClient.Builder(activity)
                    .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            callback.onSignInError(connectionResult.getErrorCode(), connectionResult.getErrorMessage());
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    private void registerFbCallback () {
        callbackManager = CallbackManager.Factory.create();
        // Creates a new callback manager on each call. onActivityResult feeds it, so Facebook
        // results reach the callback only after this has run.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                // The raw FacebookCallback delivers results as Object; for LoginManager they are
                // LoginResult instances.
                handleResult((LoginResult) o);
            }

            public void handleResult(LoginResult res) {
                callback.onFbSuccess(res);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException e) {
                callback. onFbError(e);
            }
        });

    }

    public void loginFacebook (LoginResult res) {
        SdkLog.error("login controll", "doFbLogin");
        // The helper calls onLoginFailed only after a successful login, carrying loginState, so
        // it is passed on as onFbLoginSuccess.
        FacebookLoginHelper.loginWithFacebook(MyApplication.getAppContext(), res, new FacebookLoginHelper.FbLoginListener() {
            @Override
            public void onLoginFailed(int errorCode) {
                callback.onFbLoginSuccess(errorCode);
            }

            @Override
            public void onLoginResult(int loginResult, int step, int serverErrorCode, String msg) {
                callback. onFbLoginFailed(loginResult, step, serverErrorCode, msg);
            }
        });
    }

    /**
     * The token comes from the result passed in, not from the SDK's current token.
     */
    public void bindFacebook (LoginResult res, String countryCode, String phone) {
        SdkLog.error("login controll", "doFbBind");
        FacebookLoginHelper.bindFacebookAccount(activity, res.getAccessToken(), countryCode, phone, new FacebookLoginHelper.FbBindListener() {
            @Override
            public void onBound() {
                callback.onFbBindSuccess();
            }

            @Override
            public void onBindError(int errorCode) {
                callback. onFbBindError(errorCode);
            }
        });
    }

    public void requestFacebookAccount () {
        SdkLog.error("login controll", "doFbAccountRequest");
        // An existing token is logged out first, so the read-permission request starts a new login
        // instead of reusing the session.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void requestGoogleAccount () {
        SdkLog.error("login controll", "doGoogleAccountRequest");
        initGoogleClient();
        // 8213 is the request code that onActivityResult checks to route the result to the Google
        // branch; the two must stay equal.
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        activity.startActivityForResult(intent, 8213);
    }

    /**
     * Only signs out a connected client. Any exception is swallowed, so a sign-out problem never
     * reaches the callback.
     */
    private void signOutGoogle () {
        if (googleClient != null) {
            try {
                if (googleClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(googleClient);
                }
            } catch (Exception e) { }
        }
    }

    public void loginGoogle (GoogleSignInAccount googleSignInAccount) {
        SdkLog.error("login controll", "doGoogleLogin");
        // The helper's onLoginFailed goes to onGoogleLoginError and its onLoginResult to
        // onGoogleLoginFailed, each with the values unchanged.
        GoogleLoginHelper.loginWithGoogle(MyApplication.getAppContext(), googleSignInAccount, new GoogleLoginHelper.GoogleLoginListener() {
            @Override
            public void onLoginFailed(int result) {
                LoginController.this.callback.onGoogleLoginError(result);
            }

            @Override
            public void onLoginResult(int loginResult, int step, int serverErrorCode, String msg) {
                LoginController.this.callback.onGoogleLoginFailed(loginResult, step, serverErrorCode, msg);
            }
        });
    }

    public void bindGoogle (GoogleSignInAccount googleSignInAccount, String countryCode, String phone) {
        SdkLog.error("login controll", "doGoogleBind");
        GoogleLoginHelper.bindGoogleAccount(activity, googleSignInAccount, countryCode, phone, new FacebookLoginHelper.FbBindListener() {
            @Override
            public void onBound() {
                callback.onGoogleBindSuccess();
            }

            @Override
            public void onBindError(int errorCode) {
                callback. onGoogleBindError(errorCode);
            }
        });
    }

    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Google results are matched by request code 8213. Every other code goes to the Facebook
        // callback manager, which is null if initFacebook never ran.
        if (requestCode == 8213) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                // A null result is reported as sign-in error 465 with a fixed message.
                callback.onSignInError(465, "google sdk inner error");
            } else if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                callback.onGoogleSuccess(acct);
                // Signs out after passing the account on, so the next request starts from a
                // signed-out client.
                signOutGoogle();
            } else {
                // Cancellation is told apart from other failures by status code; other failures
                // pass their status code and message on.
                if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    callback.onGoogleCancel();
                } else  {
                    callback.onSignInError(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
                }
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
