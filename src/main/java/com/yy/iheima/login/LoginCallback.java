/*
 * Receives every outcome of the Facebook and Google sign-in, login and bind flows that
 * LoginController drives, so one screen can react to all of them.
 */
package com.yy.iheima.login;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface LoginCallback {
    void onFbLoginFailed(int loginResult, int step, int serverErrorCode, String msg);
    /**
     * Receives the helper's loginState after a successful login; 0 means the profile upload ran
     * first.
     */
    void onFbLoginSuccess(int loginState);
    void onFbBindError(int errorCode);
    void onFbBindSuccess();
    void onCancel();
    void onFbError(FacebookException error);
    void onFbSuccess(LoginResult result);
    void onSignInError(int errorCode, String message);
    void onGoogleLoginFailed(int loginResult, int step, int serverErrorCode, String msg);
    void onGoogleLoginError(int errorCode);
    void onGoogleBindError(int errorCode);
    void onGoogleBindSuccess();
    void onGoogleSuccess(GoogleSignInAccount googleSignInResult);
    void onGoogleCancel();
}
