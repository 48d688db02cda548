/*
 * Signs in or binds an account through the app's service with a Facebook access token and reports
 * the outcome on the main thread. loginWithFacebook registers two service callbacks. The first
 * stores the account phone and token in prefs and records a login state in the shared static
 * loginState. The second reads that state after the service reports success and decides between
 * uploading the Facebook profile and only fetching the user's name. bindFacebookAccount binds the
 * token to a phone number and uploads the profile on success. Each service callback moves to the
 * main thread through runOnMainThread before it touches prefs or listeners.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cmcm.push.PushTokenSender;
import com.cmcm.push.client.PushApiClient;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.service.FbBindResultListener;
import com.yy.sdk.service.FbLoginResultListener;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {
    /**
     * Callbacks of a login attempt. onLoginFailed is called after a successful service login and
     * carries loginState. onLoginResult carries failures with a step: 1 for a non-zero result in
     * the first callback, 2 for a service login failure.
     */
    public interface FbLoginListener {
        void onLoginFailed(int errorCode);

        void onLoginResult(int loginState, int step, int serverErrorCode, String msg);
    }

    /**
     * Static and shared by all attempts. It is set by the result callback and read by the success
     * and failure callbacks, all on the main thread. It starts at 0 and keeps the last value set
     * between attempts.
     */
    private static int loginState = 0;

    /**
     * Only forwards LoginStatus; no Facebook token is checked.
     */
    public static boolean isLoginReady (Context context) {
        return LoginStatus.isLoggedIn(context);
    }

    /**
     * Does nothing when the service is not bound, and a RemoteException from the call is only
     * printed, so in both cases the listener is never called.
     */
    public static void loginWithFacebook (final Context context, final LoginResult res, final FbLoginListener listener) {
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.fbLogin(res.getAccessToken().getToken(), new FbLoginResultListener.Stub() {
                    @Override
                    public void onLoginResult(final int resCode, final int state, final int reserved, final String phone) throws RemoteException {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // resCode is the server result, state the step state and phone
                                // the account phone. On success the phone and current token are
                                // stored in prefs.
                                if (resCode == 0) {
                                    boolean hasGetCmAccount = AppPrefs.isFbHasGetCmAccount(context);
                                    boolean hasLogin = AppPrefs.isFbHasLogin(context);
                                    // An account already fetched but never logged in is forced to
                                    // state 0, which makes the success callback upload the
                                    // profile; otherwise the server's state decides.
                                    if (hasGetCmAccount && !hasLogin) {
                                        loginState = 0;
                                    } else {
                                        loginState = state;
                                    }
                                    // These prefs are written only when resCode is 0. The token
                                    // stored is the one just sent to the service.
                                    AppPrefs.setFbHasGetCmAccount(context, true);
                                    AppPrefs.setFbLoginPhone(context, phone);
                                    AppPrefs.setFbLoginToken(context, res.getAccessToken().getToken());
                                } else {
                                    // A non-zero status is reported as step 1, with state as the
                                    // login result and resCode as the server code.
                                    listener.onLoginResult(state, 1, resCode, "");
                                }
                            }
                        });
                    }
                }, new ILoginResultListener.Stub() {
                    @Override
                    public void onLoginSuccess() throws RemoteException {
                        // The push registration id is sent from the binder thread before anything
                        // is posted to the main thread.
                        PushTokenSender.sendRegistrationId(context,
                                new PushApiClient(context));
                        runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                        // When the service reports the result first, this runs behind the result
                        // callback's post on the main looper and sees the state that post set. A
                        // non-zero state only fetches the name and completes the login without
                        // uploading. A zero state uploads the profile first and completes the
                        // login in the upload callback.
                        if (loginState != 0) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppPrefs.setFbHasLogin(context, true);
                                    LoginStatus.setStatusLoggedIn(context);
                                    listener.onLoginFailed(loginState);
                                }
                            });
                            // Starts at once, before the runnable posted above runs, and its Graph
                            // response is not waited for.
                            fetchFacebookName(context, res.getAccessToken());
                        } else {
                            // The listener is told the login is complete whatever code the upload
                            // returns; a non-zero code is only logged.
                            uploadFacebookProfile(context, res.getAccessToken(), new ProfileUploader.UploadCallback() {
                                @Override
                                public void onResult(int code) {
                                    if (code != 0) {
                                        SdkLog.error("FbLoginInfo", "code: " + code);
                                    }
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppPrefs.setFbHasLogin(context, true);
                                            LoginStatus.setStatusLoggedIn(context);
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
                    public void onLoginFailure(final int i, final String s) throws RemoteException {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reported as step 2 with loginState as it stands, which may still
                                // hold an earlier attempt's value.
                                listener.onLoginResult(loginState, 2, i, s);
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
     * Binds the Facebook token to the given country code and phone. A non-zero bind result goes
     * straight to onBindError. Zero starts the profile upload, after which prefs and login status
     * are set and onBound fires. If the service is unbound or throws RemoteException, no callback
     * is made.
     */
    public static void bindFacebookAccount (final Context context, final AccessToken token, String countryCode, String phone, final FbBindListener listener) {
        IYYClient service = YYGlobals.getService();
        if (service != null) {
            try {
                service.fbBindBasic("", countryCode, phone, token.getToken(), new FbBindResultListener.Stub() {
                    @Override
                    public void onBindResult(final int i) throws RemoteException {
                        if (i != 0) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onBindError(i);
                                }
                            });
                        } else {
                            uploadFacebookProfile(context, token, new ProfileUploader.UploadCallback() {
                                @Override
                                public void onResult(int code) {
                                    if (code != 0) {
                                        SdkLog.error("FbLoginInfo", "code: " + code);
                                    }
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppPrefs.setFbHasLogin(context, true);
                                            LoginStatus.setStatusLoggedIn(context);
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

    /**
     * Reports 2 when the Graph response has no JSON body and 1 when a field is missing or
     * unreadable. Otherwise it saves the name and passes name, gender and picture URLs to
     * ProfileUploader, which reports the final code.
     */
    private static void uploadFacebookProfile (final Context context, final AccessToken token, final ProfileUploader.UploadCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    JSONObject jsonObject = response.getJSONObject();
                    if (jsonObject == null) {
                        callback.onResult(2);
                    } else {
                        String name = jsonObject.getString("name");
                        String gender;
                        // Only the exact string "male" maps to "0"; any other value maps to "1". A
                        // missing gender throws and ends in the code-1 path.
                        if (jsonObject.getString("gender").equals("male")) {
                            gender = "0";
                        } else {
                            gender = "1";
                        }
                        AppPrefs.setFacebookAccount(context, name);
                        // Picture URIs come from the SDK's current profile at 100 and 200 pixel
                        // squares; with no current profile, both are empty.
                        if (Profile.getCurrentProfile() != null) {
                            ProfileUploader.uploadProfile(context, name, gender, Profile.getCurrentProfile().getProfilePictureUri(100, 100).toString(), Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString(), callback);
                        } else {
                            ProfileUploader.uploadProfile(context, name, gender, "", "", callback);
                        }
                    }
                } catch (JSONException e) {
                    callback.onResult(1);
                    e.printStackTrace();
                }
            }
        });
        Bundle parameters = new Bundle();
        // Limits the Graph /me response to these fields.
        parameters.putString("fields", "id,name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Only saves the Facebook name to prefs. A missing body or a JSON error is ignored, and
     * nothing is reported to a caller.
     */
    private static void fetchFacebookName (final Context context, final AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    JSONObject jsonObject = response.getJSONObject();
                    if (jsonObject != null) {
                        String name = jsonObject.getString("name");
                        AppPrefs.setFacebookAccount(context, name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts to the main looper's queue from any thread. Posts run in the order they were made,
     * which the login callbacks rely on to read loginState after it is set.
     */
    private static void runOnMainThread (Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    /**
     * Used by both the Facebook and the Google bind paths: onBound after the bind and the profile
     * upload, onBindError with the service's non-zero result.
     */
    public interface FbBindListener {
        void onBound();
        void onBindError(int result);
    }
}
